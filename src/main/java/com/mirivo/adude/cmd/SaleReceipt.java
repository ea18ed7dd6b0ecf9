/*
 * Drives a fiscal sale receipt on the printer given to cmdReceipt. The receipt can be opened with
 * stored operator credentials or with ones passed in, optionally as an invoice. It is then closed,
 * with optional paper feed, or cancelled. Every open and close stores the returned SlipNumber in
 * receiptNumber, which getReceiptNumber reports. isOpen and getFiscalReceipt hand off to
 * FiscalTransaction and cmdInfo on the same printer.
 */
package com.mirivo.adude.cmd;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.IOException;

public class SaleReceipt extends cmdReceipt {
	/**
	 * These are used by open() and openInvoice() with no arguments. They stay null if only the
	 * one-argument constructor ran and no setter was called.
	 */
	String OpCode;
	String OpPwd;
	String TillNmb;
	/**
	 * The last SlipNumber from open, openInvoice or close. It is 0 until one of them runs.
	 */
	private int receiptNumber;

	public SaleReceipt(FiscalDevice printer) {
		super(printer);
	}

	public SaleReceipt(FiscalDevice printer, String OpCode, String OpPwd, String TillNmb) {
		super(printer);
		this.OpCode = OpCode;
		this.OpPwd = OpPwd;
		this.TillNmb = TillNmb;
	}

	public int open() throws IOException, FiscalException {
		// Sends an empty invoice flag and an empty last argument.
		FiscalResponse response = printer.command48Variant0Version0(this.OpCode, this.OpPwd, this.TillNmb, "", "");
		receiptNumber = response.getInt("SlipNumber");
		return receiptNumber;
	}

	public int open(String OperNum, String OperPass, String TillNum, boolean isInvoice, String fNum)
			throws IOException, FiscalException {
		// When isInvoice is true this sends "I", the same flag openInvoice uses, and fNum goes in
		// the last position.
		FiscalResponse response = printer.command48Variant0Version0(OperNum, OperPass, TillNum, isInvoice ? "I" : "",
				fNum);
		receiptNumber = response.getInt("SlipNumber");
		return receiptNumber;
	}

	public int close(int LastLines) throws IOException, FiscalException {
		FiscalResponse response = printer.command56Variant0Version0();
		receiptNumber = response.getInt("SlipNumber");
		// The feed follows whenever LastLines is positive, with no error-code check, unlike
		// NonFiscalReceipt's close.
		if (LastLines > 0) {
			printer.command44Variant0Version0(String.valueOf(LastLines));
		}
		return receiptNumber;
	}

	public int openInvoice() throws IOException, FiscalException {
		FiscalResponse response = printer.command48Variant0Version0(this.OpCode, this.OpPwd, this.TillNmb, "I", "");
		receiptNumber = response.getInt("SlipNumber");
		return receiptNumber;
	}

	public int openInvoice(String OperNum, String OperPass, String TillNum) throws IOException, FiscalException {
		FiscalResponse response = printer.command48Variant0Version0(OperNum, OperPass, TillNum, "I", "");
		receiptNumber = response.getInt("SlipNumber");
		return receiptNumber;
	}

	public boolean isOpen() throws IOException, FiscalException {
		// Builds a fresh FiscalTransaction over the same printer on every call.
		FiscalTransaction fiscalTransaction = new FiscalTransaction(this.printer);
		return fiscalTransaction.isOpen();
	}

	public boolean cancel() throws IOException, FiscalException {
		FiscalResponse response = printer.command60Variant0Version0();
		String value = response.get("ErrorCode");
		// Only ErrorCode "0" gives true. Any other code gives false rather than an exception.
		return value.equals("0");
	}

	public String getOpCode() {
		return OpCode;
	}

	public void setOpCode(String opCode) {
		OpCode = opCode;
	}

	public String getOpPwd() {
		return OpPwd;
	}

	public void setOpPwd(String opPwd) {
		OpPwd = opPwd;
	}

	public String getTillNmb() {
		return TillNmb;
	}

	public void setTillNmb(String tillNmb) {
		TillNmb = tillNmb;
	}

	public int getReceiptNumber() {
		return receiptNumber;
	}

	public int getFiscalReceipt() throws IOException, FiscalException {
		cmdInfo info = new cmdInfo(this.printer);
		// The counter comes back from cmdInfo as a string, so a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(info.getGlobalNumberOfFiscalReceipts());
	}

	@Override
	public void printFreeText(String Text, boolean Bold, boolean Italic, boolean UnderLine, boolean DoubleWidth, int FontNum)
			throws IOException, FiscalException {
		// Each flag becomes "1" or "0", and the font number is sent as its decimal string.
		printer.command54Variant0Version0(Text, Bold ? "1" : "0", Italic ? "1" : "0", UnderLine ? "1" : "0",
				DoubleWidth ? "1" : "0", String.valueOf(FontNum));
	}
}
