/*
 * Gson model holding one string read from the JSON key "upload file status", a spaced name that
 * only @SerializedName can bind to a Java field.
 */
package com.galdedex.essentialsplus.entity.demo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DemoResponse{

	@Expose
	@SerializedName("upload file status")
	private String uploadFileStatus;

	public String getUploadFileStatus(){
		return uploadFileStatus;
	}

	public void setUploadFileStatus(String uploadFileStatus){
		this.uploadFileStatus = uploadFileStatus;
	}
}
