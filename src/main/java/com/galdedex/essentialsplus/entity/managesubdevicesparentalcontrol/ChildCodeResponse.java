/*
 * Gson model that keeps only the controllerStatus string from a response; Gson skips any other
 * keys in the JSON when it parses into this class.
 */
package com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildCodeResponse{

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
