package com.brabelor.framework.api.mvc;

import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;

/**
 * Stand-in for the platform's effective-date processing of IEffectivable pojos. No pojo of these
 * bundles is IEffectivable, so both steps leave the row as it is.
 */
public class AutoDateProc {
	public AutoDateProc(DBNameResolver resolver, SQLBuilder builder, Connection conn) {
	}

	public void inEffectiveDate(ParamPojo pojo) {
	}

	public void effectiveData(ParamPojo pojo, String funcGroup) {
	}
}
