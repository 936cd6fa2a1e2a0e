/*
 * Gson model with one field, the string under the JSON key controllerStatus; its layout matches
 * ChildCodeResponse, but the two are separate types.
 */
package com.galdedex.essentialsplus.entity.healthcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceHealthResponsePOJO{

	@SerializedName("controllerStatus")
	@Expose
	private String controllerStatus;

	public String getControllerStatus(){
		return controllerStatus;
	}

	public void setControllerStatus(String controllerStatus){
		this.controllerStatus = controllerStatus;
	}

}
