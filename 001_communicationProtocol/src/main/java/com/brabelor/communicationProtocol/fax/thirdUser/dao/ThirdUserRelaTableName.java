/*
 * Holds the database table name for linked users; toString returns it, so the constant can be
 * concatenated straight into SQL.
 */
package com.brabelor.communicationProtocol.fax.thirdUser.dao;

/**
 * <p>Title: ThirdUserRelaTableName</p>
 * <p>Description: 关联用户中数据库表明的枚举类 </p>
 */
public enum ThirdUserRelaTableName {
	thirduser("T_C_CP_THD_USER");
	
	private String value;
	private ThirdUserRelaTableName(String value){
		this.value = value;
	}
	/**
	 * 重写toString方法，当调用这个枚举内的属性的时候就直接获取该属性的value值
	 */
	public String toString(){
		return value;
	}
}
