/*
 * Holds one row of the error-log table: module code and name, operation type, error message and
 * code, status, row id and a spare text field, each read and written through plain accessors. The
 * module code can also be set from an int, and create builds an entity with only that code filled
 * in.
 */
package com.chinamobile.icloud.im.log.mode;

public class LogEntity {

	    private String mode_type;
	    private String mode_name;
	    private String operate_type;
	    private String erro_msg;
	    private String erro_code;
	    /**
	     * Defaults to 0, the value the three-argument insert writes; deletedByStatus matches rows
	     * by this column.
	     */
	    private int status;
	    /**
	     * Filled only when read back by queryList; getContentValues leaves it out, so inserts let
	     * the autoincrement key assign it.
	     */
	    private int id;
	    private String reserve;

		/**
		 * 模块编码
		 * @return
		 */
		public String getMode_type() {
	        return mode_type;
	    }
		/**
		 * 模块名称
		 * @return
		 */
	    public String getMode_name() {
	        return mode_name;
	    }
	    /**
	     * 操作类型
	     * @return
	     */
	    public String getOperate_type() {
	        return operate_type;
	    }
	    /**
	     * 错误信息
	     * @return
	     */
	    public String getErro_msg() {
	        return erro_msg;
	    }
	    /**
	     * 错误码
	     * @return
	     */
	    public String getErro_code() {
	        return erro_code;
	    }
	    
	    public int getStatus(){
	    	return status;
	    }
	    
	    /**
	     * 数据库id
	     * @return
	     */
	    public int getId(){
	    	return this.id;
	    }
	    
	    
	    public String getReserve(){
	    	return this.reserve;
	    }
	    

	    public void setStatus(int status){
	    	this.status = status;
	    }
	    
	    public void setId(int id){
	    	this.id = id;
	    }
	    
	    public void setErro_code(String erro_code) {
	        this.erro_code = erro_code;
	    }

	    public void setErro_msg(String erro_msg) {
	        this.erro_msg = erro_msg;
	    }

	    public void setOperate_type(String operate_type) {
	        this.operate_type = operate_type;
	    }

	    public void setMode_name(String mode_name) {
	        this.mode_name = mode_name;
	    }

	    public void setMode_type(String mode_type) {
	        this.mode_type = mode_type;
	    }
	    
	    public void setReserve(String reserve){
	    	this.reserve = reserve;
	    	
	    }
	    
	    /**
	     * Overload for numeric module codes that stores the decimal string, so 12 becomes "12".
	     */
	    public void setMode_type(int mode_type) {
	        this.mode_type = String.valueOf(mode_type);
	    }
	    
	    /**
	     * Builds an entity with only the module code set; every other field stays null or 0 until
	     * set.
	     */
	    public static LogEntity create(int mode_type){
	    	LogEntity entity = new LogEntity();
	    	entity.setMode_type(mode_type);
	    	return entity;
	    }

	
}
