/*
 * Holds one item's data as a serializable, mutable bean, plus the state of the item and two enums
 * that go with it. Almost every field is a String, priceType included, and the code here never
 * converts or checks any value. The PriceType enum can turn an index into a constant, but nothing
 * here links it to the priceType string. Besides the no-argument constructor there are three
 * field-setting constructors. Their parameter orders differ, so positional calls must match the
 * exact overload.
 */
package com.mirivo.adude.cmd;

import java.io.Serializable;

public class ItemModel implements Serializable {

	private String PLU;
	private String taxGr;
	private String dep;
	private String group;
	private String priceType;
	private String price;
	private String addQty;
	private String quantity;
	private String bar1;
	private String bar2;
	private String bar3;
	private String bar4;
	private String name;
	private String turnover;
	private String soldQty;
	private String unit;
	private String associatedPLU;
	private String sgrBehaviour;
	private ItemState state;

	/**
	 * The constants are declared as FIXED_PRICE, FREE_PRICE, MAX_PRICE, so their ordinals are 0, 1
	 * and 2. Reordering them changes what fromOrdinal returns.
	 */
	public enum PriceType {
		FIXED_PRICE, FREE_PRICE, MAX_PRICE;
		/**
		 * values() builds a new array on every call, so the array is taken once here and shared by
		 * all fromOrdinal calls.
		 */
		private static PriceType[] allValues = values();

		/**
		 * Indexes straight into the cached array, so 1 gives FREE_PRICE. A negative n or one above
		 * 2 throws ArrayIndexOutOfBoundsException, because nothing is checked first.
		 */
		public static PriceType fromOrdinal(int n) {
			return allValues[n];

		}

	}

	/**
	 * Kept in the state field and changed only through setState or a constructor.
	 */
	public enum ItemState {
		ITEM_IS_READ, ITEM_SAVED, ITEM_NOT_SAVED
	}

	public String getPLU() {
		return PLU;
	}

	public void setPLU(String PLU) {
		this.PLU = PLU;
	}

	public String getTaxGr() {
		return taxGr;
	}

	public void setTaxGr(String taxGr) {
		this.taxGr = taxGr;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddQty() {
		return addQty;
	}

	public void setAddQty(String addQty) {
		this.addQty = addQty;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getBar1() {
		return bar1;
	}

	public void setBar1(String bar1) {
		this.bar1 = bar1;
	}

	public String getBar2() {
		return bar2;
	}

	public void setBar2(String bar2) {
		this.bar2 = bar2;
	}

	public String getBar3() {
		return bar3;
	}

	public void setBar3(String bar3) {
		this.bar3 = bar3;
	}

	public String getBar4() {
		return bar4;
	}

	public void setBar4(String bar4) {
		this.bar4 = bar4;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTurnover() {
		return turnover;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public String getSoldQty() {
		return soldQty;
	}

	public void setSoldQty(String soldQty) {
		this.soldQty = soldQty;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public ItemState getState() {
		return state;
	}

	public void setState(ItemState state) {
		this.state = state;
	}

	/**
	 * Leaves every field null, state included, until the setters fill them.
	 */
	public ItemModel() {
	}

	/**
	 * Sets every field except associatedPLU and sgrBehaviour, which stay null.
	 */
	public ItemModel(String PLU, String taxGr, String dep, String group, String priceType, String price, String addQty,
			String quantity, String bar1, String bar2, String bar3, String bar4, String name, String turnover,
			String soldQty, String unit, ItemState state) {

		this.PLU = PLU;
		this.taxGr = taxGr;
		this.dep = dep;
		this.group = group;
		this.priceType = priceType;
		this.price = price;
		this.addQty = addQty;
		this.quantity = quantity;
		this.bar1 = bar1;
		this.bar2 = bar2;
		this.bar3 = bar3;
		this.bar4 = bar4;
		this.name = name;
		this.turnover = turnover;

		this.soldQty = soldQty;
		this.unit = unit;

		this.state = state;

	}

	public String getAssociatedPLU() {
		return associatedPLU;
	}

	public String getSgrBehaviour() {
		return sgrBehaviour;
	}

	public void setAssociatedPLU(String associatedPLU) {
		this.associatedPLU = associatedPLU;
	}

	public void setSgrBehaviour(String sgrBehaviour) {
		this.sgrBehaviour = sgrBehaviour;
	}

	/**
	 * Sets all fields. The parameter order matches the 17-argument constructor, with associatedPLU
	 * and sgrBehaviour inserted just before state.
	 */
	public ItemModel(String PLU, String taxGr, String dep, String group, String priceType, String price, String addQty,
			String quantity, String bar1, String bar2, String bar3, String bar4, String name, String turnover,
			String soldQty, String unit, String associatedPLU, String sgrBehaviour, ItemState state) {
		this.PLU = PLU;
		this.taxGr = taxGr;
		this.dep = dep;
		this.group = group;
		this.priceType = priceType;
		this.price = price;
		this.addQty = addQty;
		this.quantity = quantity;
		this.bar1 = bar1;
		this.bar2 = bar2;
		this.bar3 = bar3;
		this.bar4 = bar4;
		this.name = name;
		this.turnover = turnover;

		this.soldQty = soldQty;
		this.unit = unit;

		this.state = state;
		this.associatedPLU = associatedPLU;
		this.sgrBehaviour = sgrBehaviour;

	}

	/**
	 * Takes turnover and soldQty right after price, and name after bar4, unlike the other
	 * constructors. It also has no addQty parameter. Every parameter but state is a String, so a
	 * call written in another overload's order can still compile and put values into the wrong
	 * fields.
	 */
	public ItemModel(String PLU, String taxGr, String dep, String group, String priceType, String price,
			String turnover, String soldQty, String quantity, String bar1, String bar2, String bar3, String bar4,
			String name, String unit, String associatedPLU, String sgrBehaviour, ItemState state) {
		this.PLU = PLU;
		this.taxGr = taxGr;
		this.dep = dep;
		this.group = group;
		this.priceType = priceType;
		this.price = price;
		// addQty is set to an empty string rather than null, so items built this way return ""
		// from getAddQty.
		this.addQty = "";
		this.quantity = quantity;
		this.bar1 = bar1;
		this.bar2 = bar2;
		this.bar3 = bar3;
		this.bar4 = bar4;
		this.name = name;
		this.turnover = turnover;

		this.soldQty = soldQty;
		this.unit = unit;

		this.state = state;
		this.associatedPLU = associatedPLU;
		this.sgrBehaviour = sgrBehaviour;
	}
}
