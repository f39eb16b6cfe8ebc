-- The platform's own tables that the bundles read (stand-in): the workflow plans and who sees them.
CREATE TABLE IF NOT EXISTS T_S_WF_DISPATCH (C_IDEN VARCHAR(50) PRIMARY KEY, C_PLAN_CODE VARCHAR(100), C_PLAN_NAME VARCHAR(200), C_FUN_CODE VARCHAR(100));
CREATE TABLE IF NOT EXISTS T_S_WF_RELA (C_IDEN VARCHAR(50) PRIMARY KEY, C_IDEN_RELA VARCHAR(50), C_VIEW_USER VARCHAR(100));
-- The platform's working-day calendar function.
CREATE ALIAS IF NOT EXISTS getDay_HDay FOR "com.brabelor.host.HolidayCalendar.getDay";
