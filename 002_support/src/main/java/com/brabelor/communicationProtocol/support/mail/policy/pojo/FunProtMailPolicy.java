/*
 * Holds one link between a row id, a combination code and a function code, and defines equality by
 * the function and combination codes alone, leaving the id out. Two records for the same pair
 * therefore count as one HashSet entry or HashMap key, whatever their ids.
 */
package com.brabelor.communicationProtocol.support.mail.policy.pojo;

import java.io.Serializable;

/**
 * @Description: 功能代码发送邮件策略关联表
 * 
 */
public class FunProtMailPolicy implements Serializable {
	private static final long serialVersionUID = 1L;
	private String c_ID = "";// 表主键
	private String c_PORT_CODE = "";// 组合编号
	private String c_FUN_CODE = "";// 功能代码

	public String getC_ID() {
		return c_ID;
	}

	public void setC_ID(String c_ID) {
		this.c_ID = c_ID;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String cPORTCODE) {
		c_PORT_CODE = cPORTCODE;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String cFUNCODE) {
		c_FUN_CODE = cFUNCODE;
	}

	@Override
	public int hashCode() {
		// Null fields hash as 0, so a policy with unset codes can still be hashed. The id is left
		// out, as in equals.
		final int prime = 31;
		// Mixes the two codes with multiplier 31: non-null codes give 31 * (31 + funHash) +
		// portHash, and with both null the result is 31 * 31 = 961.
		int result = 1;
		result = prime * result + ((c_FUN_CODE == null) ? 0 : c_FUN_CODE.hashCode());
		result = prime * result + ((c_PORT_CODE == null) ? 0 : c_PORT_CODE.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing getClass instead of using instanceof keeps a subclass from equalling this
		// class, so equality stays symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		FunProtMailPolicy other = (FunProtMailPolicy) obj;
		if (c_FUN_CODE == null) {
			if (other.c_FUN_CODE != null) {
				return false;
			}
		} else if (!c_FUN_CODE.equals(other.c_FUN_CODE)) {
			return false;
		}
		if (c_PORT_CODE == null) {
			if (other.c_PORT_CODE != null) {
				return false;
			}
		} else if (!c_PORT_CODE.equals(other.c_PORT_CODE)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "FunProtMailPolicy [c_ID=" + c_ID + ", c_PORT_CODE=" + c_PORT_CODE + ", c_FUN_CODE=" + c_FUN_CODE + "]";
	}

}
