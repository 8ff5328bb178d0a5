/*
 * Stores eight string fields of an order and its card, each written through its own setter and
 * read back through its getter, with nothing computed between them. Nothing in the class parses,
 * checks or converts the money strings, so a value such as "99.00" comes back exactly as it was
 * stored.
 */
package com.obdera.chinaacc.caishui.pad.shopping.model;

/**
 * The card and payment figures of an order, as the card info answer gives them; most setters turn
 * null into an empty string, so getters return null only before a setter is called.
 */
public class ShoppingParams {
	private String sumCost;
	private String cardName;
	private String account;
	private String discountMoney;
	private String payMoney;
	private String agioVisible;
	private String agio;
	private String cardBalance;

	public String getSumCost() {
		return sumCost;
	}

	public void setSumCost(String sumCost) {
		// A null argument becomes "", so code reading this field after a setter call can compare
		// or concatenate it without a null check.
		if(sumCost != null){
			this.sumCost = sumCost; 
		}else{
			this.sumCost = ""; 
		}
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		if(cardName != null){
			this.cardName = cardName; 
		}else{
			this.cardName = ""; 
		}
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		if(account != null){
			this.account = account; 
		}else{
			this.account = ""; 
		}
	}

	public String getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(String discountMoney) {
		if(discountMoney != null){
			this.discountMoney = discountMoney; 
		}else{
			this.discountMoney = ""; 
		}
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		if(payMoney != null){
			this.payMoney = payMoney; 
		}else{
			this.payMoney = ""; 
		}
	}

	public String getAgioVisible() {
		return agioVisible;
	}

	/**
	 * This is the only setter that stores its argument as given, so getAgioVisible can return null
	 * even after a call.
	 */
	public void setAgioVisible(String agioVisible) {
		this.agioVisible = agioVisible;
	}

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		if(agio != null){
			this.agio = agio; 
		}else{
			this.agio = ""; 
		}
	}

	public String getCardBalance() {
		return cardBalance;
	}

	public void setCardBalance(String cardBalance) {
		if(cardBalance != null){
			this.cardBalance = cardBalance; 
		}else{
			this.cardBalance = ""; 
		}
	}
}
