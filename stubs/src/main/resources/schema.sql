-- The platform's own tables that the bundles read (stand-in): the workflow plans and who sees them.
CREATE TABLE IF NOT EXISTS T_S_WF_DISPATCH (C_IDEN VARCHAR(50) PRIMARY KEY, C_PLAN_CODE VARCHAR(100), C_PLAN_NAME VARCHAR(200), C_FUN_CODE VARCHAR(100));
CREATE TABLE IF NOT EXISTS T_S_WF_RELA (C_IDEN VARCHAR(50) PRIMARY KEY, C_IDEN_RELA VARCHAR(50), C_VIEW_USER VARCHAR(100));
-- The platform's working-day calendar function.
CREATE ALIAS IF NOT EXISTS getDay_HDay FOR "com.brabelor.host.HolidayCalendar.getDay";
-- The stand-in platform's plans: two plans of function SMSF that the user admin sees.
MERGE INTO T_S_WF_DISPATCH KEY (C_IDEN) VALUES ('1', 'P1', 'Plan one', 'SMSF'), ('2', 'P2', 'Plan two', 'SMSF');
MERGE INTO T_S_WF_RELA KEY (C_IDEN) VALUES ('1', '1', 'admin'), ('2', '2', 'admin');
