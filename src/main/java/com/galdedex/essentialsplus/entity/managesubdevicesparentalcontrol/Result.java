/*
 * Gson model of a response carrying the strings controllerStatus, URL, imei, username and
 * password, each with a getter and a setter.
 */
package com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

	@Expose
	@SerializedName("controllerStatus")
	private String controllerStatus;

	/**
	 * The field uRL is bound to the upper-case JSON key URL; both accessor pairs below read and
	 * write this same field.
	 */
	@Expose
	@SerializedName("URL")
	private String uRL;

	@Expose
	@SerializedName("imei")
	private String imei;

	@Expose
	@SerializedName("username")
	private String username;

	@Expose
	@SerializedName("password")
	private String password;

	/**
	 * getuRL and getURL return the same value, as do setuRL and setURL, so a change made through
	 * either pair is seen by the other.
	 */
	public String getuRL() {
		return uRL;
	}

	public void setuRL(String uRL) {
		this.uRL = uRL;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getControllerStatus(){
		return controllerStatus;
	}

	public void setControllerStatus(String controllerStatus){
		this.controllerStatus = controllerStatus;
	}

	public String getURL(){
		return uRL;
	}

	public void setURL(String uRL){
		this.uRL = uRL;
	}

	public String getUsername(){
		return username;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getPassword(){
		return password;
	}

	public void setPassword(String password){
		this.password = password;
	}
}
