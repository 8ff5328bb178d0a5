package com.obdera.chinaacc.caishui.pad.shopping.model;

/**
 * Holds up to eight display strings; most setters turn null into an empty string, so getters
 * return null only before a setter is called.
 */
public class ShoppingParams {
	private String primaryText;
	private String secondaryText;
	private String thirdText;
	private String fourthText;
	private String fifthText;
	private String sixthText;
	private String seventhText;
	private String eighthText;

	public String getPrimaryText() {
		return primaryText;
	}

	public void setPrimaryText(String primaryText) {
		if(primaryText != null){
			this.primaryText = primaryText; 
		}else{
			this.primaryText = ""; 
		}
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(String secondaryText) {
		if(secondaryText != null){
			this.secondaryText = secondaryText; 
		}else{
			this.secondaryText = ""; 
		}
	}

	public String getThirdText() {
		return thirdText;
	}

	public void setThirdText(String thirdText) {
		if(thirdText != null){
			this.thirdText = thirdText; 
		}else{
			this.thirdText = ""; 
		}
	}

	public String getFourthText() {
		return fourthText;
	}

	public void setFourthText(String fourthText) {
		if(fourthText != null){
			this.fourthText = fourthText; 
		}else{
			this.fourthText = ""; 
		}
	}

	public String getFifthText() {
		return fifthText;
	}

	public void setFifthText(String fifthText) {
		if(fifthText != null){
			this.fifthText = fifthText; 
		}else{
			this.fifthText = ""; 
		}
	}

	public String getSixthText() {
		return sixthText;
	}

	public void setSixthText(String sixthText) {
		// Unlike the other setters, this one keeps a null as it is.
		this.sixthText = sixthText;
	}

	public String getSeventhText() {
		return seventhText;
	}

	public void setSeventhText(String seventhText) {
		if(seventhText != null){
			this.seventhText = seventhText; 
		}else{
			this.seventhText = ""; 
		}
	}

	public String getEighthText() {
		return eighthText;
	}

	public void setEighthText(String eighthText) {
		if(eighthText != null){
			this.eighthText = eighthText; 
		}else{
			this.eighthText = ""; 
		}
	}
}
