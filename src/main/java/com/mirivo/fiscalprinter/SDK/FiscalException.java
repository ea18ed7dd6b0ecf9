/*
 * Builds fiscal-device exceptions whose text pairs a negative numeric error code with a readable
 * description in English or Romanian. The (int, int) constructor passes the code and a country
 * selector to the static getErrorMessage. That method joins three parts: the decimal code, the
 * shared static separator, and the text returned by locale. locale picks one of two large switch
 * tables by exact equality on the country code, and otherwise falls back to the bare decimal code.
 * The separator is class-wide state, so a change affects every message built afterwards, while
 * exceptions already built keep the text they were given.
 */
package com.mirivo.fiscalprinter.SDK;

/**
 * Checked exception: it extends Exception directly, so methods that throw it must declare it.
 * Besides the message passed to Exception, it keeps its own copy of that text and an int code.
 * Implementing the FiscalErrorCodes interface makes any constants that interface declares usable
 * here without qualification. The class is final, so message building cannot be overridden and can
 * be tuned only through the static separator.
 */
public final class FiscalException extends Exception implements FiscalErrorCodes
{
	/**
	 * Country selectors are distinct single-bit values, 1, 2, 4 and so on up to 1024, occupying
	 * bits 0 through 10. Only FPTR_CC_ROMANIA and FPTR_CC_OTHER change what locale returns. Every
	 * other selector here, such as FPTR_CC_BULGARIA (128), reaches the final fallback and yields
	 * just the code digits. Because locale tests with ==, an OR-ed mask such as FPTR_CC_ROMANIA |
	 * FPTR_CC_OTHER (0x40000100) matches neither table and also gets the digits.
	 */
	public static final int FPTR_CC_BRAZIL          = 1;
	public static final int FPTR_CC_GREECE          = 2;
	public static final int FPTR_CC_HUNGARY         = 4;
	public static final int FPTR_CC_ITALY           = 8;
	public static final int FPTR_CC_POLAND          = 16;
	public static final int FPTR_CC_TURKEY          = 32;
	public static final int FPTR_CC_RUSSIA          = 64;
	public static final int FPTR_CC_BULGARIA        = 128;
	public static final int FPTR_CC_ROMANIA          = 256;
	public static final int FPTR_CC_CZECH_REPUBLIC = 512;
	public static final int FPTR_CC_UKRAINE        = 1024;
	/**
	 * 0x40000000 is bit 30, 1073741824 in decimal, far above the 1024 of the highest country bit,
	 * so it cannot collide with any of them. It is the selector that makes locale use the English
	 * table.
	 */
	public static final int FPTR_CC_OTHER          = 0x40000000;

	/**
	 * Text placed between the decimal code and the description by getErrorMessage(int, int). Being
	 * static, one value serves every instance and every thread, and it is read each time a message
	 * is built rather than stored per exception. The default is two characters, a line feed
	 * followed by a carriage return, in that order. Protected access also lets other classes in
	 * this package assign it directly, bypassing setMsgSeparator.
	 */
	protected static String msgSeparator = "\n\r";
	
	/**
	 * Reads the class-wide value at the moment of the call; it is not tied to any exception
	 * instance. After setMsgSeparator runs, every caller sees the new value.
	 */
	public static String getMsgSeparator() {
		return msgSeparator;
	}	
	
	/**
	 * Replaces the separator for all later calls of getErrorMessage(int, int), and so for all
	 * later (int, int) constructions; messages already stored in exceptions are not rebuilt.
	 * Example: after setting " - ", code -112006 with FPTR_CC_OTHER produces -112006 - Fiscal
	 * printer error: No paper instead of the two-line form.
	 */
	public static void setMsgSeparator(String newval) {
		msgSeparator = newval;
	}
	
	/**
	 * Copy of the text handed to Exception's constructor, returned by getErrorMessage(). For the
	 * (int, int) constructor it already holds code, separator and description joined together, not
	 * the description alone.
	 */
	private String mErrorMessage;
	/**
	 * Numeric device error code. It stays 0, the int default, when the single-String constructor
	 * is used, so a 0 here may mean either that no code was supplied or that a caller passed 0
	 * explicitly. Every code in the tables below is negative.
	 */
	private int mErrorCode;
	
	/**
	 * Message-only form: the code field keeps its default 0, and the text is stored exactly as
	 * given, null included, both in Exception and in mErrorMessage.
	 */
	public FiscalException(String message) {
		super(message);
		mErrorMessage = message;
	}
	
	/**
	 * Stores a caller-built message as is, together with the code. Nothing here consults locale or
	 * the separator, so the text need not contain the code, and the code need not appear in the
	 * tables.
	 */
	public FiscalException(int errorCode, String message) {
		super(message);
		mErrorMessage = message;
		mErrorCode = errorCode;
	}	
	
	/**
	 * Builds the message from the tables. Example: errorCode -112006 with FPTR_CC_OTHER gives
	 * -112006, then the separator, then Fiscal printer error: No paper. With FPTR_CC_ROMANIA the
	 * tail is Eroare imprimanta fiscala: Lipsa hartie. With FPTR_CC_GREECE it is just -112006
	 * again after the separator.
	 */
	public FiscalException(int errorCode, int countryCode) {
		// The static lookup runs before the chained constructor. Java allows this because it needs
		// no instance. Delegating to the String constructor stores the same joined text both in
		// Exception and in mErrorMessage.
		this(getErrorMessage(errorCode, countryCode));
		// Must come after the this(...) call: the delegated constructor leaves the code at 0, and
		// only this assignment records the real value.
		mErrorCode = errorCode;
	}
	
	/**
	 * Returns the stored text, which matches getMessage() from Exception because both come from
	 * the same constructor argument. Not to be confused with the static two-argument overload,
	 * which builds fresh text from a code instead of reading this instance.
	 */
	public String getErrorMessage() {
		return mErrorMessage;
	}
	
	/**
	 * Returns the code given at construction, or 0 when the message-only constructor was used.
	 * getErrorMessage(getErrorCode(), selector) rebuilds the table text for a code, but it can
	 * differ from the stored message if the separator was changed in between.
	 */
	public int getErrorCode() {
		return mErrorCode;
	}
	
	/**
	 * Formats code and description as one string without creating an exception, so a caller can
	 * log or display a device code in the same layout the exception uses. The result starts with
	 * the decimal code, sign included, and the separator is read at call time, not when the class
	 * was loaded.
	 */
	public static String getErrorMessage(int errorCode, int countryCode)	{
		String message;

		// String.valueOf keeps the minus sign of a negative int, so -170005 becomes the seven
		// characters -170005.
		message = String.valueOf(errorCode);
		// Appended by string concatenation, so a null separator adds the four letters null, and
		// the description still follows it.
		message += msgSeparator;
		// For a code missing from the chosen table, locale returns the digits themselves, so the
		// whole message shows the number on both sides of the separator. Example: -116500 gives
		// -116500, separator, -116500. The default code 0 behaves the same, since no case lists 0.
		message += locale(errorCode, countryCode);
		
		return message;
	}

	/**
	 * Maps a code to a fixed description in one of two languages. The country code is compared by
	 * equality, not by testing bits, so the English table answers only exactly FPTR_CC_OTHER and
	 * the Romanian table only exactly FPTR_CC_ROMANIA. Each table is a switch on the int code, and
	 * every path returns a literal or String.valueOf(errorCode), so the result is never null and
	 * nothing is modified.
	 */
	public static String locale(int errorCode, int countryCode) {
		// English branch: every case returns directly, and its default returns the code digits, so
		// once this test passes, control never reaches the Romanian block or the final return.
		if (countryCode == FPTR_CC_OTHER) {
			// The order of cases has no effect on lookup, and Java requires each label to be
			// unique within one switch, so a code appears at most once per language. A code added
			// only here shows as bare digits under the Romanian selector, so a new code belongs in
			// both switches at the same place.
			switch (errorCode) {
			// USB errors
			case -170005:
				// Blocks in both tables list codes from the most negative upward, grouped by band.
				// Codes -170005 to -170000 sit far below every other band. Anything from -169999
				// to -118008 has no case and yields digits.
				return "USB error: File unpack error";
			case -170004:
				return "USB error: File copy error";
			case -170003:
				return "USB error: File open error";
			case -170002:
				return "USB error: No filesystem";
			case -170001:
				return "USB error: No device";
			case -170000:
				return "USB error: Host init error";

			// ECR server errors
			case -118007:
				// -118007 to -118000 form a contiguous run with no gaps, so every value in that
				// span has its own text. -118008 and beyond fall to the default.
				return "ECR server error: Forbidden operation";
			case -118006:
				return "ECR server error: Unknown state";
			case -118005:
				return "ECR server error: Socket is closed";
			case -118004:
				return "ECR server error: Receiving timeout. No data is receivec on time";
			case -118003:
				return "ECR server error: Socket send error. Could not send data to server";
			case -118002:
				return "ECR server error: Wrong parameter";
			case -118001:
				return "ECR server error: The set for this command is not opened";
			case -118000:
				return "ECR server error: The connection socket is not open";

			// Crypto module errors
			case -117999:
				// -117999 and -116000 have entries of their own, so looking up either returns a
				// sentence rather than digits. Codes between them without a case, such as -116500,
				// return digits. The module messages proper sit at -115002 to -114998, a run that
				// crosses the -115000 boundary.
				return "Crypto module ?????:Crypto module errors range end.";
			case -116000:
				return "Crypto module ?????:Crypto module errors range begin.";
			case -115002:
				return "Crypto module ?????: Timeout";
			case -115001:
				return "Crypto module ?????: Communication error";
			case -115000:
				return "Crypto module ?????: CM is disconnected";
			case -114999:
				return "Crypto module ?????: Unexpected response";
			case -114998:
				return "Crypto module error: Wrong ID numbers";

			case -114000:
				// -114000 stands alone between the -114998 crypto code and the flash-memory pair
				// -113001 and -113000. All values from -114997 to -114001 have no case.
				return "POS- terminal error: Communication channel is closed";

			// Flash memory errors
			case -113001:
				return "Flash memory error: Sector size error";
			case -113000:
				return "Flash memory error: Reading ID error";
			case -112999:
				// -112999 and -112900 return identifier-style text, and the Romanian table returns
				// the very same strings, so these two codes read alike whichever of the two
				// selectors is used.
				return "_ERR_RANGE_EM_END";
			case -112900:
				return "_ERR_RANGE_EM_BEGIN";

			// Bad parameter values
			case -112299:
				// -112299 has its own token entry, but -112217 to -112298 do not, so a parameter
				// index above 16 in this family produces just the digits.
				return "_ERR_FP_BAD_PARAM_END";
			case -112216:
				// Bad-value codes encode the parameter index as an offset: code = -112200 - n, for
				// n from 1 to 16. Example: -112207 is -112200 - 7, so the text names parameter 7.
				// -112216 names parameter 16, the highest listed, and -112217 returns digits.
				return "Bad value of parameter 16.";
			case -112215:
				return "Bad value of parameter 15.";
			case -112214:
				return "Bad value of parameter 14.";
			case -112213:
				return "Bad value of parameter 13.";
			case -112212:
				return "Bad value of parameter 12.";
			case -112211:
				return "Bad value of parameter 11.";
			case -112210:
				return "Bad value of parameter 10.";
			case -112209:
				return "Bad value of parameter 9.";
			case -112208:
				return "Bad value of parameter 8.";
			case -112207:
				return "Bad value of parameter 7.";
			case -112206:
				return "Bad value of parameter 6.";
			case -112205:
				return "Bad value of parameter 5.";
			case -112204:
				return "Bad value of parameter 4.";
			case -112203:
				return "Bad value of parameter 3.";
			case -112202:
				return "Bad value of parameter 2.";
			case -112201:
				return "Bad value of parameter 1.";
			case -112200:
				// -112200 itself, offset zero, maps to a token rather than a parameter number;
				// numbering starts at 1, so -112201 is parameter 1.
				return "_ERR_FP_BAD_PARAM_BEGIN";

			// Invalid parameter syntax
			case -112199:
				// -112199 is one above -112200, the last bad-value code, so the bad-value and
				// syntax families border each other directly. Code that maps an index to a code
				// must keep n within 1 to 16 to avoid landing on these tokens.
				return "_ERR_FP_SYNTAX_PARAM_END";
			case -112116:
				// Syntax codes follow the same scheme with base -112100: code = -112100 - n.
				// Example: -112103 is -112100 - 3, giving parameter 3. Changing the hundreds digit
				// from 1 to 2, as in -112203, switches to the bad-value text for the same
				// parameter.
				return "Invalid syntax of parameter 16.";
			case -112115:
				return "Invalid syntax of parameter 15.";
			case -112114:
				return "Invalid syntax of parameter 14.";
			case -112113:
				return "Invalid syntax of parameter 13.";
			case -112112:
				return "Invalid syntax of parameter 12.";
			case -112111:
				return "Invalid syntax of parameter 11.";
			case -112110:
				return "Invalid syntax of parameter 10.";
			case -112109:
				return "Invalid syntax of parameter 9.";
			case -112108:
				return "Invalid syntax of parameter 8.";
			case -112107:
				return "Invalid syntax of parameter 7.";
			case -112106:
				return "Invalid syntax of parameter 6.";
			case -112105:
				return "Invalid syntax of parameter 5.";
			case -112104:
				return "Invalid syntax of parameter 4.";
			case -112103:
				return "Invalid syntax of parameter 3.";
			case -112102:
				return "Invalid syntax of parameter 2.";
			case -112101:
				return "Invalid syntax of parameter 1.";
			case -112100:
				return "_ERR_FP_SYNTAX_PARAM_BEGIN";

			// Fiscal printer errors
			case -112008:
				// Codes -112008 to -112000 describe printer command and hardware states. -112009
				// to -112099 have no case, so they lie between this run and the syntax family and
				// return only digits.
				return "Fiscal printer error: Printing mechanism error";
			case -112007:
				return "Fiscal printer error: Cover is open";
			case -112006:
				return "Fiscal printer error: No paper";
			case -112005:
				return "Fiscal printer error: PC mode is needed";
			case -112004:
				return "Fiscal printer error: Wrong date/time";
			case -112003:
				return "Fiscal printer error: Register overflow";
			case -112002:
				return "Fiscal printer error: Command is not permitted";
			case -112001:
				return "Fiscal printer error: Fiscal printer command invalid syntax";
			case -112000:
				return "Fiscal printer error: Fiscal printer invalid command";

			// NTP server errors
			case -111902:
				// Only -111902 to -111900 are defined in this band; -111903 to -111799 return
				// digits.
				return "Communication error wtih NTP server: Wrong IP address";
			case -111901:
				return "Communication error wtih NTP server: The date and time is earlier than the last saved in the fiscal memory";
			case -111900:
				return "Communication error wtih NTP server: Cannot make communication";

			// Scale errors
			case -111810:
				// Scale codes -111810 to -111800 return upper-case identifiers rather than
				// sentences. The Romanian table also returns identifiers for them, but different
				// ones, so code that compares returned text must not assume the same token per
				// code across the two languages.
				return "ERR_SCALE_NOT_CONFIG";
			case -111809:
				return "ERR_SCALE_FILE_GENERATE";
			case -111808:
				return "ERR_SCALE_RECEIVE";
			case -111807:
				return "ERR_SCALE_SEND";
			case -111806:
				return "ERR_SCALE_T_CONNECT";
			case -111805:
				return "ERR_SCALE_T_WRONG_INTF";
			case -111804:
				return "ERR_SCALE_NEGATIVE_WEIGHT";
			case -111803:
				return "ERR_SCALE_ZERO_WEIGHT";
			case -111802:
				return "ERR_SCALE_WRONG_RESPONSE";
			case -111801:
				return "ERR_SCALE_NOT_CALCULATED";
			case -111800:
				return "ERR_SCALE_NOT_RESPOND";

			// Pinpad errors
			case -111702:
				// Pinpad codes form two runs: -111702 to -111700, and -111561 to -111500. Inside
				// the second run, -111553 has no case in either table, so it comes back as its
				// digits. Example: -111552 gives the end-the-day text, but -111553 gives -111553.
				return "Pinpad error: The file is empty.";
			case -111701:
				return "Pinpad error: Transaction not found.";
			case -111700:
				return "Pinpad error: Invalid ammount.";
			// -111561 is the most negative code of the second run. -111562 to -111699 are
			// undefined and yield digits.
			case -111561:
				return "Pinpad error: Pinpad type not configured";
			case -111560:
				return "Pinpad error: Unknown result of the transaction between fiscal device and PinPad";
			case -111559:
				return "Pinpad error: Payment type: debit/credit card via PinPad. In the fiscal receipt is allowed only one payment with such type.";
			case -111558:
				return "Pinpad error: The last transactions are equals or connection is interrupted - try again.";
			case -111557:
				return "Pinpad error: Not configured connection between fiscal device and PinPad";
			case -111556:
				return "Pinpad error: Success in pinpad unsuccess in ECR";
			case -111555:
				return "Pinpad error: No connection with pinpad";
			case -111554:
				return "Pinpad error: Error from Borica";
			case -111552:
				return "Pinpad error: End the day first";
			case -111551:
				return "Pinpad error: Use the chip reader";
			case -111550:
				return "Pinpad error: Device is not connected";
			case -111549:
				return "Pinpad error: Printer is overheated";
			case -111548:
				return "Pinpad error: Printer is out of paper";
			case -111547:
				return "Pinpad error: Invalid firmware version";
			case -111546:
				return "Pinpad error: Communication error";
			case -111545:
				return "Pinpad error: Cryptographic error";
			case -111544:
				return "Pinpad error: EMV error";
			case -111543:
				return "Pinpad error: Out of memory";
			case -111542:
				return "Pinpad error: Wrong PAN";
			case -111541:
				return "Pinpad error: The button 'OK' is pressed";
			case -111540:
				return "Pinpad error: Error in encrypted head";
			case -111539:
				return "Pinpad error: Device is tampered";
			case -111538:
				return "Pinpad error: The device is busy try again";
			case -111537:
				return "Pinpad error: Keyboard bug detected.";
			case -111536:
				return "Pinpad error: The keyboard is no calibrated.";
			case -111535:
				return "Pinpad error: General keyboard error";
			case -111534:
				return "Pinpad error: Duplicated key";
			case -111533:
				return "Pinpad error: Wrong key format";
			case -111532:
				return "Pinpad error: TMK is not loaded. The action cannot be executed";
			case -111531:
				return "Pinpad error: The action is not permitted";
			case -111530:
				return "Pinpad error: Invalid sequence (Not used in this FW version)";
			case -111529:
				return "Pinpad error: Limit is reached (Not used in this FW version)";
			case -111528:
				return "Pinpad error: Not initialized (Not used in this FW version)";
			case -111527:
				return "Pinpad error: Issuer or ICC key invalid remainder length";
			case -111526:
				return "Pinpad error: The PIN length is less than 4 or bigger than 12";
			case -111525:
				return "Pinpad error: Invalid key (may not be present)";
			case -111524:
				return "Pinpad error: Error code returned from HAL functions";
			case -111523:
				return "Pinpad error: General unicreditbulbank error in smart card reader";
			case -111522:
				return "Pinpad error: Invalid key format";
			case -111521:
				return "Pinpad error: Incorrect password";
			case -111520:
				return "Pinpad error: Invalid data in header";
			case -111519:
				return "Pinpad error: Invalid signature";
			case -111518:
				return "Pinpad error: The button 'CANCEL' is pressed";
			case -111517:
				return "Pinpad error: Invalid code check (Not used in this FW version)";
			case -111516:
				return "Pinpad error: General hardware unicreditbulbank error";
			case -111515:
				return "Pinpad error: General error in flash commands";
			case -111514:
				return "Pinpad error: Pin entering limit exceed";
			case -111513:
				return "Pinpad error: (Not used in this FW version)";
			case -111512:
				return "Pinpad error: Calling of non-existing device";
			case -111511:
				return "Pinpad error: Invalid key attributes(usage)";
			case -111510:
				return "Pinpad error: Invalid key number";
			case -111509:
				return "Pinpad error: Timeout occurs";
			case -111508:
				return "Pinpad error: There is no data to be returned";
			case -111507:
				return "Pinpad error: The action is not permited in current state";
			case -111506:
				return "Pinpad error: The length is outside limits";
			case -111505:
				return "Pinpad error: The value is outside limits";
			case -111504:
				return "Pinpad error: The address is outside limits";
			case -111503:
				return "Pinpad error: Invalid parameter";
			case -111502:
				return "Pinpad error: Not valid command or sub command code";
			case -111501:
				return "Pinpad error: General unicreditbulbank icon error";
			case -111500:
				// -111500 is a nonzero code whose text states that the pinpad reported no error,
				// so not every listed code describes a failure.
				return "Pinpad error: No error from pinpad";

			// Registration mode errors
			case -111093:
				// Registration codes span -111093 to -111000 with three gaps: -111088 and -111087,
				// -111079 to -111077, and -111039 to -111037 have no case and return digits. Each
				// other value in the span has its own sentence, most sharing the Registration mode
				// error prefix.
				return "Sum for advance payment is bigger than the sum of article";
			case -111092:
				return "Voucher payment cannot have change";
			case -111091:
				return "Incorect sign agent.";
			case -111090:
				return "Fix PLU's price";
			case -111089:
				return "Entered price is bigger than the programmed";
			case -111086:
				return "Bank terminal not configured";
			case -111085:
				return "Invalid department name";
			case -111084:
				return "Category not found in the data base";
			case -111083:
				return "Measuring unit not found";
			case -111082:
				return "Package does not exist";
			case -111081:
				return "Registration mode error: Must pushing of the STL before TL.";
			case -111080:
				return "Registration mode error: Registration mode error: Out of stock";
			case -111076:
				return "Operator not logged in.";
			case -111075:
				return "Registration mode error: Vat system disable.";
			case -111074:
				return "Registration mode error: Buyer data is wrong";
			case -111073:
				return "Registration mode error: Pinpad error";
			case -111072:
				return "Registration mode error: More than 1 VAT in one receipt is not allowed";
			case -111071:
				return "Registration mode error: Negative price is forbidden";
			case -111070:
				return "Registration mode error: Linked surcharge is forbidden";
			case -111069:
				return "Registration mode error: Price type is invalid";
			case -111068:
				return "Registration mode error: Sum is not entered";
			case -111067:
				return "Registration mode error: Storno receipt is opened";
			case -111066:
				return "Registration mode error: Fiscal printer: Operation 'void' is executed. Close receipt is needed";
			case -111065:
				return "Registration mode error: Fiscal printer: Sum of receipt is 0. Operation 'void' is needed";
			case -111064:
				return "Registration mode error: Entered sum is smaller than receipt sum";
			case -111063:
				return "Registration mode error: Entered sum is bigger than receipt sum";
			case -111062:
				return "Registration mode error: Forbidden key for surcharge/discount";
			case -111061:
				return "Registration mode error: Forbidden payment";
			case -111060:
				return "Registration mode error: Safe opening is disabled";
			case -111059:
				return "Registration mode error: Sum must be bigger or equal to payment amount";
			case -111058:
				return "Registration mode error: Payment with foreign currency is impossible";
			case -111057:
				return "Registration mode error: Payment with foreign currency is disabled";
			case -111056:
				return "Registration mode error: Value surcharge of the difference between voucher sum and total must be done when paying with voucher and sum > total";
			case -111055:
				return "Registration mode error: Sum of voucher must be entered when paying with voucher";
			case -111054:
				return "Registration mode error: Sum must be <= payment amount";
			case -111053:
				return "Registration mode error: Sum cannot be divided by the minimum coin";
			case -111052:
				return "Registration mode error: Receipt total limit is reached";
			case -111051:
				return "Registration mode error: Reeipt type mismatch";
			case -111050:
				return "Registration mode error: Payment is not initiated";
			case -111049:
				return "Registration mode error: Buyers TIN is not entered";
			case -111048:
				return "Registration mode error: Buyers TIN is already entered";
			case -111047:
				return "Registration mode error: fiscal receipt is opened";
			case -111046:
				return "Registration mode error: non-fiscal receipt is opened";
			case -111045:
				return "Registration mode error: Restaurant: Not permitted( only for admins )";
			case -111044:
				return "Registration mode error: Restaurant: Account is not found";
			case -111043:
				return "Registration mode error: Restaurant: Wrong index";
			case -111042:
				return "Registration mode error: Restaurant: Account is already opened";
			case -111041:
				return "Registration mode error: Restaurant: There is no free space for new acount";
			case -111040:
				return "Registration mode error: Restaurant: There is no free space for other purchases";
			case -111036:
				return "Registration mode error: Only all void operation is permitted";
			case -111035:
				return "Registration mode error: Operation all void is selected to be executed";
			case -111034:
				return "Registration mode error: Price is bad";
			case -111033:
				return "Registration mode error: Price is too big";
			case -111032:
				return "Registration mode error: Value is bad";
			case -111031:
				return "Registration mode error: Value is too big";
			case -111030:
				return "Registration mode error: Multiplication of quantity and price is 0";
			case -111029:
				return "Registration mode error: POS terminal communication error";
			case -111028:
				return "Registration mode error: Operation is not approved by POS";
			case -111027:
				return "Registration mode error: Operation approved by POS";
			case -111026:
				return "Registration mode error: Operation is cancelled by operator";
			case -111025:
				return "Registration mode error: Invalid invoice range";
			case -111024:
				return "Registration mode error: End of 24 hour blocking";
			case -111023:
				return "Registration mode error: Transaction is not found in the receipt";
			case -111022:
				return "Registration mode error: Foreign payment has change";
			case -111021:
				return "Registration mode error: Possible negative turnover";
			case -111020:
				return "Registration mode error: No transactions";
			case -111019:
				return "Registration mode error: Maximum number of sales in receipt";
			case -111018:
				return "Registration mode error: Payment is initiated";
			case -111017:
				return "Registration mode error: No cash in ECR";
			case -111016:
				return "Registration mode error: Receipt is closed";
			case -111015:
				return "Registration mode error: Receipt is opened";
			case -111014:
				return "Registration mode error: Bill total register overflow";
			case -111013:
				return "Registration mode error: ECR daily registers overflow";
			case -111012:
				return "Registration mode error: Overflow of the PLU quantity";
			case -111011:
				return "Registration mode error: Overflow of the PLU turnover";
			case -111010:
				return "Registration mode error: BAR code does not exist";
			case -111009:
				return "Registration mode error: Department is not in range";
			case -111008:
				return "Registration mode error: Group is not in range";
			case -111007:
				return "Registration mode error: PLU has no price";
			case -111006:
				return "Registration mode error: Overflow in multiplication of quantity and price";
			case -111005:
				return "Registration mode error: Forbidden VAT";
			case -111004:
				return "Registration mode error: PLU code was not found";
			case -111003:
				return "Registration mode error: Cannot do operation";
			case -111002:
				return "Registration mode error: Syntax error. Check the parameters of the command";
			case -111001:
				return "Registration mode error: Common error followed by partly deliting data for the command";
			case -111000:
				// -111001 and -111000 close the registration block; -110999 to -110856 have no
				// case, so the next defined code above them is -110855.
				return "Registration mode error: Common error followed by deliting all data for the command";

			// Tax terminal errors
			case -110855:
				// Tax terminal codes are -110855, -110854 and the run -110815 to -110800. The span
				// -110853 to -110816 is undefined and yields digits.
				return "Tax terminal error: Unknown error";
			case -110854:
				return "Tax terminal error: Service temporarily unavailable";
			case -110815:
				return "Tax terminal error: Blocked from server";
			case -110814:
				return "Tax terminal error: Not enough cash";
			case -110813:
				return "Tax terminal error: Incorrect request data";
			case -110812:
				return "Tax terminal error: Invalid login name or password";
			case -110811:
				return "Tax terminal error: More than 24 hours from shift opening";
			case -110810:
				return "Tax terminal error: Cannot cancel ticket";
			case -110809:
				return "Tax terminal error: Invalid retry request";
			case -110808:
				return "Tax terminal error: Invalid request number";
			case -110807:
				return "Tax terminal error: SSL is not allowed";
			case -110806:
				return "Tax terminal error: Invalid configuration";
			case -110805:
				return "Tax terminal error: The command is not supported";
			case -110804:
				return "Tax terminal error: The command is unknown";
			case -110803:
				return "Tax terminal error: Protocol error";
			case -110802:
				return "Tax terminal error: Invalid token( key from the server )";
			case -110801:
				return "Tax terminal error: Unknown ID";
			case -110800:
				// -110800, the base of the run, has text stating no error, like -111500 for the
				// pinpad.
				return "Tax terminal error: No error";

			// Network errors
			case -110706:
				// Network codes -110706 to -110700 are contiguous; -110707 to -110799 have no
				// case.
				return "Network error: HTTP communication error( something went wrong in http protocol )";
			case -110705:
				return "Network error: SSL communication error( something went wrong in cryptographic protocol )";
			case -110704:
				return "Network error: Connection socket is already opened";
			case -110703:
				return "Network error: Config error( for example: no server address )";
			case -110702:
				return "Network error: Connection error( cannot connect to a server )";
			case -110701:
				return "Network error: Cannot open socket for communication with server";
			case -110700:
				return "Network error: Cannot resolve address";

			// Modem communication errors
			case -110601:
				// -110601 stands apart from the modem run -110511 to -110500. The values -110600
				// to -110512 are undefined, and so are -110602 to -110699.
				return "Modem error: Device is not connected to AP( access point )";
			case -110511:
				return "Modem error: Failed lot days";
			case -110510:
				return "Modem error: Modem does not find a cell";
			case -110509:
				return "Modem error: Modem found a cell";
			case -110508:
				return "Modem error: Remove SIM card";
			case -110507:
				return "Modem error: Modem is not ready";
			case -110506:
				return "Modem error: Modem initializing";
			case -110505:
				return "Modem error: Wrong modem configuration( for example - no programmed apn )";
			case -110504:
				return "Modem error: No PPP connection( cannot connect )";
			case -110503:
				return "Modem error: Cannot register to mobile network";
			case -110502:
				return "Modem error: Wrong PIN of SIM";
			case -110501:
				return "Modem error: No SIM card";
			case -110500:
				return "Modem error: error in communication between device and modem";

			// NRA error on parameter
			case -110496:
				// Server parameter codes use code = -110480 - n, for n from 1 to 16. Example:
				// -110496 is -110480 - 16, naming parameter 16, and -110481 names parameter 1.
				// -110480 itself has no case and returns digits.
				return "Error in answer from NRA server on parameter 16";
			case -110495:
				return "Error in answer from NRA server on parameter 15";
			case -110494:
				return "Error in answer from NRA server on parameter 14";
			case -110493:
				return "Error in answer from NRA server on parameter 13";
			case -110492:
				return "Error in answer from NRA server on parameter 12";
			case -110491:
				return "Error in answer from NRA server on parameter 11";
			case -110490:
				return "Error in answer from NRA server on parameter 10";
			case -110489:
				return "Error in answer from NRA server on parameter 9";
			case -110488:
				return "Error in answer from NRA server on parameter 8";
			case -110487:
				return "Error in answer from NRA server on parameter 7";
			case -110486:
				return "Error in answer from NRA server on parameter 6";
			case -110485:
				return "Error in answer from NRA server on parameter 5";
			case -110484:
				return "Error in answer from NRA server on parameter 4";
			case -110483:
				return "Error in answer from NRA server on parameter 3";
			case -110482:
				return "Error in answer from NRA server on parameter 2";
			case -110481:
				return "Error in answer from NRA server on parameter 1";
			// -110405 sits apart from the parameter run, and -110406 to -110480 have no entries.
			// It is one step below -110404, the first code of the next block.
			case -110405:
				return "NRA server returns error";

			// Communication errors
			case -110404:
				// Connection codes -110404 to -110400 are contiguous; -110399 to -110302 have no
				// case.
				return "Connection error: Wrong answer format";
			case -110403:
				return "Connection error: Failed to initialize connection with NRA Repository Server";
			case -110402:
				return "NRA connection error: No GPRS";
			case -110401:
				return "NRA connection error: Wrong parameteres";
			case -110400:
				return "Connection error: Connection init error";

			// Working errors
			case -110301:
				// Only -110301 and -110300 are defined in this band.
				return "Working error: Invalid parameters";
			case -110300:
				return "Working error: Invalid file";

			// NAP server errors
			case -110224:
				// Codes -110224 to -110200 are contiguous, 25 values in all, so any code in that
				// span has text in both tables.
				return "Invalid INN of the server";
			case -110223:
				return "Invalid INN of the cashier";
			case -110222:
				return "NAP server error: Max. registrations reached.";
			case -110221:
				return "NAP server error: No server address";
			case -110220:
				return "NAP server error: The ECR is blocked - server error";
			case -110219:
				return "NAP server error: The ECR is blocked by server";
			case -110218:
				return "NAP server error: Wrong FD( Fiscal device ) type";
			case -110217:
				return "NAP server error: Device is blocked( maximum Z-reports )";
			case -110216:
				return "NAP server error: Wrong IMSI number";
			case -110215:
				return "NAP server error: Deregistered in NAP";
			case -110214:
				return "NAP server error: Wrong PS type";
			case -110213:
				return "NAP server error: Already registered";
			case -110212:
				return "NAP server error: NAP is busy";
			case -110211:
				return "NAP server error: Modem error";
			case -110210:
				return "NAP server error: Communication with NAP server is blocked";
			case -110209:
				return "NAP server error: Not registered on server";
			case -110208:
				return "NAP server error: Server exception";
			case -110207:
				return "NAP server error: Server HOSTDI is zerro";
			case -110206:
				return "NAP server error: Wrong answer format";
			case -110205:
				return "NAP server error: Server negative answer";
			case -110204:
				return "NAP server error: Empty data";
			case -110203:
				return "NAP server error: Receiving data error";
			case -110202:
				return "NAP server error: There is unsent data";
			case -110201:
				return "NAP server error: Error preparing data for server";
			case -110200:
				return "NAP server error: Error open session";

			// Device error
			case -110111:
				// Device codes -110111 to -110100 are contiguous, 12 values; -110112 to -110199
				// return digits.
				return "Device error: Only admin has permition";
			case -110110:
				return "Device error: Z-report number and shift number are not equal";
			case -110109:
				return "Device error: Day( shift ) is closed";
			case -110108:
				return "Device error: Day( shift ) is open";
			case -110107:
				return "Device error: Service date is passed";
			case -110106:
				return "Device error: Device is in service mode";
			case -110105:
				return "Device error: Device is already fiscalized";
			case -110104:
				return "Device error: Device is not fiscalized";
			case -110103:
				return "Device error: Invalid data";
			case -110102:
				return "Device error: ST flag is active";
			case -110101:
				return "Device error: Wrong struct format";
			case -110100:
				return "Device error: Communication error";

			// SAM module errors
			case -110025:
				// SAM codes come in three runs: -110025 to -110021, -110014 to -110010, and
				// -110006 to -110000. -110020 to -110015 and -110009 to -110007 have no case and
				// return digits.
				return "SAM module error: Not opened( empty ) Z - report -> 'Z impossible'";
			case -110024:
				return "SAM module error: Overflow in reg -> 'Z needed'";
			case -110023:
				return "SAM module error: Unsent Z-reports -> 'communication needed'";
			case -110022:
				return "SAM module error: Z-report already closed in SAM -> 'Z needed'";
			case -110021:
				return "SAM module error: Transaction is closed in SAM -> 'closing needed'";
			case -110014:
				return "SAM module error: Cannot register Z-report in SAM";
			case -110013:
				return "SAM module error: Cannot get Z-report from SAM";
			case -110012:
				return "SAM module error: Cannot register current transaction in SAM";
			case -110011:
				return "SAM module error: Cannot get last transaction from SAM";
			case -110010:
				return "SAM module error: Operation execution in SAM module is unsuccessful";
			case -110006:
				return "SAM module error: SAM communication error";
			case -110005:
				return "SAM module error: SAM is already open";
			case -110004:
				return "SAM module error: SAM init telegram error";
			case -110003:
				return "SAM module error: SAM select file error";
			case -110002:
				return "SAM module error: Opening SAM with empty ID";
			case -110001:
				return "SAM module error: Error while trying to open SAM module with programmed serial number";
			case -110000:
				return "SAM module error: SAM init error";

			// Smartcard errors
			case -109986:
				// -109986 to -109981 are the only codes between -110000 and -108004. Any other
				// value in that wide span, such as -109000, returns digits.
				return "The ID of the smart card does not match the ID stored in the fiscal memory.";
			case -109985:
				return "Smartcard error: Unexpected response from the applet.";
			case -109984:
				return "Smartcard error: Supply voltage drop a VCC over-current detection or overheating.";
			case -109983:
				return "Smartcard error: SmartCard communication error.";
			case -109982:
				return "Smartcard error: Configuration failed";
			case -109981:
				return "Smartcard error: No card in the holder.";

			// Discount card errors
			case -108004:
				// Codes -108004 to -108000 are contiguous, and -107999 to -107505 are undefined.
				return "Discount card database error: Discount card not found";
			case -108003:
				return "Discount card database error: Discount card database is full";
			case -108002:
				return "Discount card database error: Barcode already exists";
			case -108001:
				return "Discount card database error: Discount card already exists";
			case -108000:
				return "Discount card database error: Discount card does not exist";

			// Profile errors
			case -107504:
				// Profile codes -107504 to -107500 are contiguous. Note that -107500 shares its
				// last digits with -111500 and -110800, but it has its own text.
				return "Wrong profile struct format";
			case -107503:
				return "Profile verification fail!";
			case -107502:
				return "Profile start date is invalid!";
			case -107501:
				return "Invalid profile file!";
			case -107500:
				return "?he current account has expired!";

			// Certificate errors
			case -107007:
				// Certificate codes -107007 to -107001; -107000 has no case and returns digits, as
				// do -107008 to -107499.
				return "Certificate not found.";
			case -107006:
				return "File read error.";
			case -107005:
				return "File write error.";
			case -107004:
				return "Wrong certificate password.";
			case -107003:
				return "Certificate unpack failed.";
			case -107002:
				return "Certificate exist.";
			case -107001:
				return "Invalid certificate.";

			// CLIENT DATABASE errors
			case -106004:
				// Codes -106004 to -106000 are contiguous; -106005 to -106999 are undefined.
				return "Client database error: Firm database is not found";
			case -106003:
				return "Client database error: Firm database is full";
			case -106002:
				return "Client database error: EIK already exists";
			case -106001:
				return "Client database error: Firmcode already exists";
			case -106000:
				return "Client database error: Firm does not exist";

			// Electronic journal errors
			case -105012:
				// Codes -105012 to -105000 are contiguous, 13 values; -105013 to -105999 return
				// digits.
				return "The electronic journal is not ready.";
			case -105011:
				return "EJ error: Wrong format of EJ";
			case -105010:
				return "EJ error: EJ is full";
			case -105009:
				return "EJ error: EJ is almost full";
			case -105008:
				return "EJ error: EJ is not from this device";
			case -105007:
				return "EJ error: Document is already signed";
			case -105006:
				return "EJ error: Wrong type of document to sign";
			case -105005:
				return "EJ error: Generate signature error( cannoct generate signature )";
			case -105004:
				return "EJ error: Bad record in EJ";
			case -105003:
				return "EJ error: Signature key version is changed -> impossible check";
			case -105002:
				return "EJ error: SAM module signature error";
			case -105001:
				return "EJ error: Cannot add to EJ";
			case -105000:
				return "EJ error: No records in EJ";

			// Service operation errors
			case -104010:
				// -104010 returns identifier text, identical in the Romanian table. -104009 to
				// -104000 carry sentences.
				return "ERR_NEED_ALL_PAIDOUT";
			case -104009:
				return "Service operation error: Backup needed.";
			case -104008:
				return "Service operation error: Year report needed.";
			case -104007:
				return "Service operation error: Montly report needed.";
			case -104006:
				return "Service operation error: Z report closed.";
			case -104005:
				return "Service operation error: All clearing report is needed.";
			case -104004:
				return "Service operation error: Service intervention is needed";
			case -104003:
				return "Service operation error: The operation is forbidden";
			case -104002:
				return "Service operation error: Service password is needed for this operation";
			case -104001:
				return "Service operation error: Service jumper is needed for this operation";
			case -104000:
				return "Service operation error: Z report is needed for this operation";

			// PLU base
			case -103008:
				// Codes -103008 to -103000 are contiguous; -103009 to -103999 return digits.
				return "Can't open the PLU database file";
			case -103007:
				return "PLU database error: Database format is not compatible.";
			case -103006:
				return "PLU database error: PLU name is not unique.";
			case -103005:
				return "PLU database error: In the PLU base has an article with same name.";
			case -103004:
				return "PLU database error: PLU has turnover";
			case -103003:
				return "PLU database error: PLU database is full";
			case -103002:
				return "PLU database error: Barcode already exists";
			case -103001:
				return "PLU database error: PLU code already exists";
			case -103000:
				return "PLU database error: PLU database is not found";

			// ECR and peripheral errors
			case -102012:
				// Codes -102012 to -102000 are contiguous, 13 values. -102001 and -102000 are two
				// distinct texts, so callers can tell them apart only by code.
				return "ECR error: FM number is empty";
			case -102011:
				return "User is registered by VAT, but number of the user is not entered.";
			case -102010:
				return "ECR error: Header lines are empty.";
			case -102009:
				return "ECR error: VAT rates is not set.";
			case -102008:
				return "SD card error: SD2 card not present";
			case -102007:
				return "SD card error: SD card not present";
			case -102006:
				return "Printer error: Printer is not connected";
			case -102005:
				return "Display error: Display is not connected";
			case -102004:
				return "Bluetooth error: Bluetooth is not found";
			case -102003:
				return "ECR error: ID number is empty";
			case -102002:
				return "Operator error: Wrong operator password";
			case -102001:
				return "Battery error: Low battery warning";
			case -102000:
				return "Battery error: Low battery";
			case -101500:
				// -101500 belongs to neither neighbouring run; -101499 to -101016 and -101501 to
				// -101999 have no case.
				return "Update error: No update. The device is up to date";

			// Common logical errors
			case -101015:
				// Codes -101015 to -101000 are listed except -101001's neighbour -101002, which
				// has no case and returns digits. -101014 returns identifier text, the same in
				// both tables.
				return "Wrong data length";
			case -101014:
				return "ERR_ACCESS_DENIED";
			case -101013:
				return "Common logical error: Hardware configuration error";
			case -101012:
				return "Common logical error: Data parsing error";
			case -101011:
				return "Common logical error: Invalid data";
			case -101010:
				return "Common logical error: Invalid format";
			case -101009:
				return "Common logical error: The operation is cancelled";
			case -101008:
				return "Common logical error: Invalid time";
			case -101007:
				return "Common logical error: Timeout. The time for waiting execution is out";
			case -101006:
				return "Common logical error: The execution of the operation is not possible";
			case -101005:
				return "Common logical error: In Application Programming error";
			case -101004:
				return "Common logical error: Bad input. Some of the data or parameters are incorrect";
			case -101003:
				return "Common logical error: Operation is rejected";
			case -101001:
				return "Common logical error: File manipulate error";
			case -101000:
				return "Common logical error: No heap memory( cannot allocate memory for operation )";

			// System errors
			case -100510:
				// System codes -100510 to -100500 are contiguous; -100511 to -100999 are
				// undefined.
				return "System error: The size of SD card is wrong.";
			case -100509:
				return "System error: Memory error";
			case -100508:
				return "System error: Real time clock error";
			case -100507:
				return "System error: SAM module error";
			case -100506:
				return "System error: No RAM battery";
			case -100505:
				return "System error: Fiscal memory error( could not write or read )";
			case -100504:
				return "System error: Invalid message file";
			case -100503:
				return "System error: SD card error";
			case -100502:
				return "System error: Flash memory error";
			case -100501:
				return "System error: Error in RAM";
			case -100500:
				return "System error: Memory structure error";

			// Thermal printer errors
			case -100414:
				// Thermal printer codes -100414 to -100400 are all present, but some share text
				// through the grouped labels below.
				return "Printer on time is overrun.";
			case -100413:
			case -100412:
			case -100411:
			case -100410:
			case -100409:
				// The five labels -100413 to -100409 have no statements of their own, so control
				// falls through to this single return, and all five get identical text.
				return "Line thermal printer mechanism error: Not used";
			case -100408:
				// -100408 returns its own literal, differing from the shared one only by trailing
				// spaces. An exact comparison therefore separates -100408 from -100409 in English,
				// while in the Romanian table -100408 joins the shared group.
				return "Line thermal printer mechanism error: Not used  ";
			case -100407:
				return "Line thermal printer mechanism error: Cutter error";
			case -100406:
				return "Line thermal printer mechanism error: Mark sensor - not used";
			case -100405:
				return "Line thermal printer mechanism error: Near paper end";
			case -100404:
				return "Line thermal printer mechanism error: Cover is open";
			case -100403:
				return "Line thermal printer mechanism error: Paper end";
			case -100402:
				return "Line thermal printer mechanism error: Head overheating";
			case -100401:
				return "Line thermal printer mechanism error: Power supply error ( 24V or 8V )";
			case -100400:
				return "Line thermal printer mechanism error: Power supply error ( 3V )";

			// Memory errors
			case -100116:
				// Fiscal memory codes -100116 to -100100 are contiguous, 17 values; -100117 to
				// -100399 return digits.
				return "Fiscal memory error: Fiscal memory is blocked";
			case -100115:
				return "Fiscal memory error: Fiscal memory needs update";
			case -100114:
				return "Fiscal memory error: Fiscal memory is full";
			case -100113:
				return "Fiscal memory error: Fiscal memory is not equal";
			case -100112:
				return "Fiscal memory error: Fiscal memory is not empty";
			case -100111:
				return "Fiscal memory error: New module in fiscal memory";
			case -100110:
				return "Fiscal memory error: Empty range in fiscal memory";
			case -100109:
				return "Fiscal memory error: Wrong range in fiscal memory";
			case -100108:
				return "Fiscal memory error: Maximum number of block  in fiscal memory";
			case -100107:
				return "Fiscal memory error: Empty block in fiscal memory";
			case -100106:
				return "Fiscal memory error: Wrong checksum in fiscal memory( invalid data )";
			case -100105:
				return "Fiscal memory error: Fiscal memory is not connected";
			case -100104:
				return "Fiscal memory error: Wrong size in fiscal memory";
			case -100103:
				return "Fiscal memory error: Wrong address in fiscal memory";
			case -100102:
				return "Fiscal memory error: Forbidden write in fiscal memory";
			case -100101:
				return "Fiscal memory error: Fiscal memory failure. Could not read or write";
			case -100100:
				return "Fiscal memory error: Fiscal memory is busy";

			// Common errors
			case -100008:
				// Common codes -100008 to -100001 close the table. Neither -100000 nor 0 has a
				// case, so both yield digits, including the 0 left by the message-only
				// constructor.
				return "General error in fiscal device: Device is not ready";
			case -100007:
				return "Wrong mode( standart training\u2026)  is selected.";
			case -100006:
				return "General error in fiscal device: The operation is aborted";
			case -100005:
				return "General error in fiscal device: There are no records found";
			case -100004:
				return "General error in fiscal device: The element is not found";
			case -100003:
				return "General error in fiscal device: No more data";
			case -100002:
				return "General error in fiscal device: Wrong checksum";
			case -100001:
				return "General error in fiscal device: In - out error( cannot read or write )";

			default:
				// Returns digits directly, the same text the final fallback produces, so the
				// English and Romanian tables treat unknown codes the same way.
				return String.valueOf(errorCode);
			}
		}
		// Reached only when the selector is not FPTR_CC_OTHER, because the English branch returns
		// on every path. Its default breaks out instead of returning, handing control to the
		// shared fallback after both blocks.
		if (countryCode == FPTR_CC_ROMANIA) {
			// Follows the English switch block by block with Romanian text, in the same code
			// order, so a code can be found at the same relative place in both. Keeping the two
			// aligned is what gives one code a description in either language.
			switch (errorCode) {
			// USB errors
			case -170005:
				// Example: -170005 with FPTR_CC_ROMANIA yields Eroare USB: Eroare la dezarhivare
				// fisier, and getErrorMessage prefixes it with -170005 and the separator.
				return "Eroare USB: Eroare la dezarhivare fisier";
			case -170004:
				return "Eroare USB: Eroare la copiere fisier";
			case -170003:
				return "Eroare USB: Eroare la deschidere fisier";
			case -170002:
				return "Eroare USB: Lipsa fisier sistem";
			case -170001:
				return "Eroare USB: Lipsa aparat";
			case -170000:
				return "Eroare USB: Eroare initializare Host";

			// ECR server errors
			case -118007:
				return "Eroare server AMEF: Operatiune interzisa";
			case -118006:
				return "Eroare server AMEF: Status necunoscut";
			case -118005:
				return "Eroare server AMEF: Conexiune inchisa";
			case -118004:
				return "Eroare server AMEF: Receptie date intarziata. Nu se primesc date de la server";
			case -118003:
				return "Eroare server AMEF: Eroare transmitere date. Nu se pot trimite date la server";
			case -118002:
				return "Eroare server AMEF: Parametru incorect";
			case -118001:
				return "Eroare server AMEF: Setul pentru aceasta comanda nu este deschis";
			case -118000:
				return "Eroare server AMEF: Conexiunea nu e deschisa";

			// Crypto module errors
			case -117999:
				// As in English, -117999 and -116000 return sentences, while values between them
				// without a case return digits.
				return "Eroare modul criptografic: Eroare sfarsit domeniu Modul Cripto.";
			case -116000:
				return "Eroare modul criptografic: Eroare inceput domeniu Modul Cripto.";
			case -115002:
				return "Eroare modul criptografic: Timeout";
			case -115001:
				return "Eroare modul criptografic: Eroare comunicatie";
			case -115000:
				return "Eroare modul criptografic: Modul Cripto deconectat";
			case -114999:
				return "Eroare modul criptografic:: Raspuns neconform";
			case -114998:
				return "Eroare modul criptografic: Numar ID gresit";

			case -114000:
				return "Eroare terminal POS: Canal de comunicatie inchis";

			// Flash memory errors
			case -113001:
				return "Eroare memorie flash: Eroare marime sector";
			case -113000:
				return "Eroare memorie flash: Eroare citire ID";
			case -112999:
				// The same two tokens as the English table, so these codes read identically under
				// either selector.
				return "_ERR_RANGE_EM_END";
			case -112900:
				return "_ERR_RANGE_EM_BEGIN";

			// Bad parameter values
			case -112299:
				return "_ERR_FP_BAD_PARAM_END";
			case -112216:
				// Same offset scheme as English: code = -112200 - n. Example: -112205 is parameter
				// 5 (parametrului 5), and -112217 returns digits.
				return "Valoare incorecta a parametrului 16.";
			case -112215:
				return "Valoare incorecta a parametrului 15.";
			case -112214:
				return "Valoare incorecta a parametrului 14.";
			case -112213:
				return "Valoare incorecta a parametrului 13.";
			case -112212:
				return "Valoare incorecta a parametrului 12.";
			case -112211:
				return "Valoare incorecta a parametrului 11.";
			case -112210:
				return "Valoare incorecta a parametrului 10.";
			case -112209:
				return "Valoare incorecta a parametrului 9.";
			case -112208:
				return "Valoare incorecta a parametrului 8.";
			case -112207:
				return "Valoare incorecta a parametrului 7.";
			case -112206:
				return "Valoare incorecta a parametrului 6.";
			case -112205:
				return "Valoare incorecta a parametrului 5.";
			case -112204:
				return "Valoare incorecta a parametrului 4.";
			case -112203:
				return "Valoare incorecta a parametrului 3.";
			case -112202:
				return "Valoare incorecta a parametrului 2.";
			case -112201:
				return "Valoare incorecta a parametrului 1.";
			case -112200:
				return "_ERR_FP_BAD_PARAM_BEGIN";

			// Invalid parameter syntax
			case -112199:
				return "_ERR_FP_SYNTAX_PARAM_END";
			case -112116:
				// Same scheme with base -112100. Example: -112116 is -112100 - 16, parameter 16.
				return "Sintaxa gresita a parametrului 16.";
			case -112115:
				return "Sintaxa gresita a parametrului 15.";
			case -112114:
				return "Sintaxa gresita a parametrului 14.";
			case -112113:
				return "Sintaxa gresita a parametrului 13.";
			case -112112:
				return "Sintaxa gresita a parametrului 12.";
			case -112111:
				return "Sintaxa gresita a parametrului 11.";
			case -112110:
				return "Sintaxa gresita a parametrului 10.";
			case -112109:
				return "Sintaxa gresita a parametrului 9.";
			case -112108:
				return "Sintaxa gresita a parametrului 8.";
			case -112107:
				return "Sintaxa gresita a parametrului 7.";
			case -112106:
				return "Sintaxa gresita a parametrului 6.";
			case -112105:
				return "Sintaxa gresita a parametrului 5.";
			case -112104:
				return "Sintaxa gresita a parametrului 4.";
			case -112103:
				return "Sintaxa gresita a parametrului 3.";
			case -112102:
				return "Sintaxa gresita a parametrului 2.";
			case -112101:
				return "Sintaxa gresita a parametrului 1.";
			case -112100:
				return "_ERR_FP_SYNTAX_PARAM_BEGIN";

			// Fiscal printer errors
			case -112008:
				return "Eroare imprimanta fiscala: Eroare mecanism imprimare";
			case -112007:
				return "Eroare imprimanta fiscala: Capac deschis";
			case -112006:
				return "Eroare imprimanta fiscala: Lipsa hartie";
			case -112005:
				return "Eroare imprimanta fiscala: Treceti in mod PC";
			case -112004:
				return "Eroare imprimanta fiscala: Data/ora gresita";
			case -112003:
				return "Eroare imprimanta fiscala: Depasire registri";
			case -112002:
				return "Eroare imprimanta fiscala: Comanda nu e permisa";
			case -112001:
				return "Eroare imprimanta fiscala: Sintaxa gresita in comanda imprimanta fiscala";
			case -112000:
				return "Eroare imprimanta fiscala: Comanda gresita imprimanta fiscala";

			// NTP server errors
			case -111902:
				return "Eroare comunicatie co server NTP: Adresa IP gresita";
			case -111901:
				return "Eroare comunicatie co server NTP: Data si ora preced ultima inregistrare in FM";
			case -111900:
				return "Eroare comunicatie co server NTP: Nu se poate stabili comunicatie";

			// Scale errors
			case -111810:
				// Identifiers here differ from the English ones for the same codes. Example:
				// -111810 gives ERR_CANTAR_NU_E_CONFIG here, but ERR_SCALE_NOT_CONFIG in English.
				return "ERR_CANTAR_NU_E_CONFIG";
			case -111809:
				return "ERR_CANTAR_GENERARE_FISIER";
			case -111808:
				return "ERR_CANTAR_RASPUNS";
			case -111807:
				return "ERR_CANTAR_CERERE";
			case -111806:
				return "ERR_CANTAR_T_CONEXIUNE";
			case -111805:
				return "ERR_CANTAR_INTERFATA_INCORECTA";
			case -111804:
				return "ERR_CANTAR_GREUTATE_NEGATIVA";
			case -111803:
				return "ERR_CANTAR_ZERO_GREUTATE";
			case -111802:
				return "ERR_CANTAR_RASPUNS_INCORECT";
			case -111801:
				return "ERR_CANTARUL_NU_CALCULEAZA";
			case -111800:
				return "ERR_CANTARUL_NU_RASPUNDE";

			// Pinpad errors
			case -111702:
				// Same two runs as English, -111702 to -111700 and -111561 to -111500, with
				// -111553 again missing and so returned as digits.
				return "Eroare PinPad: Fisier gol.";
			case -111701:
				return "Eroare PinPad: Tranzactia nu exista.";
			case -111700:
				return "Eroare PinPad: Suma incorecta.";
			case -111561:
				return "Eroare PinPad: Tipul PinPad nu e configurat";
			case -111560:
				return "Eroare PinPad: Nu s-a receptionat raspuns la tranzactie";
			case -111559:
				return "Eroare PinPad: Tip de plata: card debit/credit via PinPad. In AMEF e permisa doar o tranzactie de acest tip.";
			case -111558:
				return "Eroare PinPad:Ultimele tranzactii sunt egale sau conexiunea e intrerupta- Incercati inca odata .";
			case -111557:
				return "Eroare PinPad: Conectare neconfigurata intre AMEF si PinPad";
			case -111556:
				return "Eroare PinPad: Conectare cu succes la PinPad - esuata la AMEF";
			case -111555:
				return "Eroare PinPad: Nu exista conexiune cu PinPad";
			case -111554:
				return "Eroare PinPad: Eroare de la host";
			case -111552:
				return "Eroare PinPad: Intai, inchideti ziua";
			case -111551:
				return "Eroare PinPad: Folositi cititorul cip";
			case -111550:
				return "Eroare PinPad: Aparatul nu e conectat";
			case -111549:
				return "Eroare PinPad: Imprimanta supraincalzita";
			case -111548:
				return "Eroare PinPad: Lipsa hartie la imprimanta";
			case -111547:
				return "Eroare PinPad: Versiune firmware invalida";
			case -111546:
				return "Eroare PinPad: Eroare de comunicatie";
			case -111545:
				return "Eroare PinPad: Eroare criptografica";
			case -111544:
				return "Eroare PinPad: Eroare EMV";
			case -111543:
				return "Eroare PinPad: Depasire memorie";
			case -111542:
				return "Eroare PinPad: Numar card incorect";
			case -111541:
				return "Eroare PinPad: Tasta 'OK' este apasata";
			case -111540:
				return "Eroare PinPad: Eroare in antetul incriptat";
			case -111539:
				return "Eroare PinPad: Aparatul este corupt";
			case -111538:
				return "Eroare PinPad: Aparatul este ocupat";
			case -111537:
				return "Eroare PinPad: Eroare tastatura detectata.";
			case -111536:
				return "Eroare PinPad: Tastatura nu e calibrata.";
			case -111535:
				return "Eroare PinPad: Eroare generala tastatura";
			case -111534:
				return "Eroare PinPad: Cheie duplicata";
			case -111533:
				return "Eroare PinPad: Format cheie invalid";
			case -111532:
				return "Eroare PinPad: Cheia TMK nu e incarcata. Actiunea nu poate fi executata";
			case -111531:
				return "Eroare PinPad: Actiunea nu e permisa";
			case -111530:
				return "Eroare PinPad: Secventa invalida (Not used in this FW version)";
			case -111529:
				return "Eroare PinPad: Limita atinsa (Not used in this FW version)";
			case -111528:
				return "Eroare PinPad: Ne-initializat (Not used in this FW version)";
			case -111527:
				return "Eroare PinPad: Cheia emitent sau ICC are o lungime invalida";
			case -111526:
				return "Eroare PinPad: Lungimea PIN este mai mica de 4 sau mai mare de 12";
			case -111525:
				return "Eroare PinPad: Cheie invalida ";
			case -111524:
				return "Eroare PinPad: Cod eroare returnat de functii HAL";
			case -111523:
				return "Eroare PinPad: Eroare generala cititor cip";
			case -111522:
				return "Eroare PinPad: Format cheie invalid";
			case -111521:
				return "Eroare PinPad: Parola incorecta";
			case -111520:
				return "Eroare PinPad: Informatie eronata in antet";
			case -111519:
				return "Eroare PinPad: Semnatura invalida";
			case -111518:
				return "Eroare PinPad: Tasta 'CANCEL' este apasata";
			case -111517:
				return "Eroare PinPad: Cod cautare invalid (Not used in this FW version)";
			case -111516:
				return "Eroare PinPad: Eroare hardware generala";
			case -111515:
				return "Eroare PinPad: Eroare generala - flash command";
			case -111514:
				return "Eroare PinPad: Depasire numar incercari PIN";
			case -111513:
				return "Eroare PinPad: (Not used in this FW version)";
			case -111512:
				return "Eroare PinPad: Apel la aparat inexistent";
			case -111511:
				return "Eroare PinPad: Atribut cheie invalid (usage)";
			case -111510:
				return "Eroare PinPad: Numar cheie invalid";
			case -111509:
				return "Eroare PinPad: Timeout";
			case -111508:
				return "Eroare PinPad: Nu sunt date de transmis";
			case -111507:
				return "Eroare PinPad: Actiune nepermisa";
			case -111506:
				return "Eroare PinPad: Lungime depasita";
			case -111505:
				return "Eroare PinPad: Valoare peste limite";
			case -111504:
				return "Eroare PinPad: Adresare in afara domeniului";
			case -111503:
				return "Eroare PinPad: parametru invalid";
			case -111502:
				return "Eroare PinPad: comanda sau cod comanda invalide";
			case -111501:
				return "Eroare PinPad: Eroare generala";
			case -111500:
				return "Eroare PinPad: Fara eroare pinpad";

			// Registration mode errors
			case -111093:
				// Registration codes -111093 to -111000, with the same three gaps as English:
				// -111088 and -111087, -111079 to -111077, and -111039 to -111037.
				return "Suma avans numerar mai mare decat suma articolelor";
			case -111092:
				return "Plata cu voucher nu poate avea rest";
			case -111091:
				return "Semnatura agent incorecta";
			case -111090:
				return "Pret PLU fix";
			case -111089:
				return "Pretul introdus e mai mare decat cel programat";
			case -111086:
				return "Terminal bancar neconfigurat";
			case -111085:
				return "Nume departament incorect";
			case -111084:
				return "Categoria nu e gasita in baza de date";
			case -111083:
				return "Unitatea de masura nu e gasita";
			case -111082:
				return "Arhiva nu exista";
			case -111081:
				return "Eroare in mod Inregistrare: Apasati  STL inaintea TL.";
			case -111080:
				return "Eroare in mod Inregistrare: Depasire stoc";
			case -111076:
				return "Eroare in mod Inregistrare: Operatorul nu s-a logat";
			case -111075:
				return "Eroare in mod Inregistrare: Sistem TVA deconectat.";
			case -111074:
				return "Eroare in mod Inregistrare: Datele cumparatorului sunt gresite";
			case -111073:
				return "Eroare in mod Inregistrare: Eroare Pinpad";
			case -111072:
				return "Eroare in mod Inregistrare: Este permisa o singura cota TVA pe bon";
			case -111071:
				return "Eroare in mod Inregistrare: Pretul negativ este interzis";
			case -111070:
				return "Eroare in mod Inregistrare: Majorarea asociata este interzisa";
			case -111069:
				return "Eroare in mod Inregistrare: Tip pret invalid";
			case -111068:
				return "Eroare in mod Inregistrare: Suma nu a fost introdusa";
			case -111067:
				return "Eroare in mod Inregistrare: Bon Storno este deschis";
			case -111066:
				return "Eroare in mod Inregistrare: Fiscal printer: Operatiunea 'void' este executata. Inchideti bonul";
			case -111065:
				return "Eroare in mod Inregistrare: Fiscal printer: Suma bonului este 0. Executati operatiunea de anulare 'void'";
			case -111064:
				return "Eroare in mod Inregistrare: Suma introdusa este mai mica decat suma bonului";
			case -111063:
				return "Eroare in mod Inregistrare: Suma introdusa este mai mare decat suma bonului";
			case -111062:
				return "Eroare in mod Inregistrare: Tasta majorare/reducere interzisa";
			case -111061:
				return "Eroare in mod Inregistrare: Plata interzisa";
			case -111060:
				return "Eroare in mod Inregistrare: Deschidere sertar dezactivata";
			case -111059:
				return "Eroare in mod Inregistrare: Suma in valuta trebuie sa fie mai mare sau egala decat  valoarea de plata";
			case -111058:
				return "Eroare in mod Inregistrare: Plata cu valuta nu este posibila";
			case -111057:
				return "Eroare in mod Inregistrare: Plata cu valuta este dezactivata";
			case -111056:
				return "Eroare in mod Inregistrare: Valoarea majorarii este diferenta dintre suma voucherelor si total atunci cand: se plateste cu vouchere si suma lor e mai mare decat totalul";
			case -111055:
				return "Eroare in mod Inregistrare: Suma pe vouchere se introduce doar la plata cu voucher";
			case -111054:
				return "Eroare in mod Inregistrare: Suma trebuie sa fie <= decat valoarea platii";
			case -111053:
				return "Eroare in mod Inregistrare: Suma nu poate fi data in monede";
			case -111052:
				return "Eroare in mod Inregistrare: Limita total bon atinsa";
			case -111051:
				return "Eroare in mod Inregistrare: Tip bon gresit";
			case -111050:
				return "Eroare in mod Inregistrare: Plata nu a fost initiata";
			case -111049:
				return "Eroare in mod Inregistrare: CIF cumparator nu a fost introdus";
			case -111048:
				return "Eroare in mod Inregistrare: CIF cumparator deja introdus";
			case -111047:
				return "Eroare in mod Inregistrare: Bon fiscal deschis";
			case -111046:
				return "Eroare in mod Inregistrare: Bon nefiscal deschis";
			case -111045:
				return "Eroare in mod Inregistrare: Restaurant: Nu e permis (doar pt.  admin )";
			case -111044:
				return "Eroare in mod Inregistrare: Restaurant: Nota nu e gasita";
			case -111043:
				return "Eroare in mod Inregistrare: Restaurant: Index  gresit";
			case -111042:
				return "Eroare in mod Inregistrare: Restaurant: Nota deja deschisa";
			case -111041:
				return "Eroare in mod Inregistrare: Restaurant: Nu mai este spatiu pentru nota noua";
			case -111040:
				return "Eroare in mod Inregistrare: Restaurant: Nu mai este spatiu pentru alte vanzari";
			case -111036:
				return "Eroare in mod Inregistrare: Doar stergerea totala e permisa";
			case -111035:
				return "Eroare in mod Inregistrare: Operatiunea de stergere totala a fost selectata pentru executie";
			case -111034:
				return "Eroare in mod Inregistrare: Pret gresit";
			case -111033:
				return "Eroare in mod Inregistrare: Pret prea mare";
			case -111032:
				return "Eroare in mod Inregistrare: Valoare gresita";
			case -111031:
				return "Eroare in mod Inregistrare: Valoare prea mare";
			case -111030:
				return "Eroare in mod Inregistrare: Produsul cantitate x pret este 0";
			case -111029:
				return "Eroare in mod Inregistrare: Eroare comunicatie POS";
			case -111028:
				return "Eroare in mod Inregistrare: Operatiune  respinsa la POS";
			case -111027:
				return "Eroare in mod Inregistrare: Operatiune aprobata la POS";
			case -111026:
				return "Eroare in mod Inregistrare: Operatiune anulata de operator";
			case -111025:
				return "Eroare in mod Inregistrare: Nr factura in afara domeniului";
			case -111024:
				return "Eroare in mod Inregistrare: Au trecut 24 ore fara Raport Z!";
			case -111023:
				return "Eroare in mod Inregistrare: Tranzactia nu este inregistrata in bon";
			case -111022:
				return "Eroare in mod Inregistrare: Rest pentru plata in valuta";
			case -111021:
				return "Eroare in mod Inregistrare: Posibil rulaj negativ";
			case -111020:
				return "Eroare in mod Inregistrare: Fara tranzactii";
			case -111019:
				return "Eroare in mod Inregistrare: Numar maxim de vanzari in bon";
			case -111018:
				return "Eroare in mod Inregistrare: Plata e initiata";
			case -111017:
				return "Eroare in mod Inregistrare: AMEF fara numerar";
			case -111016:
				return "Eroare in mod Inregistrare: Bon inchis";
			case -111015:
				return "Eroare in mod Inregistrare: Bon dechis";
			case -111014:
				return "Eroare in mod Inregistrare: Depasire registrii total";
			case -111013:
				return "Eroare in mod Inregistrare: Depasire registri zilnici AMEF";
			case -111012:
				return "Eroare in mod Inregistrare: Depasire cantitate PLU";
			case -111011:
				return "Eroare in mod Inregistrare: Depasire rulaj PLU";
			case -111010:
				return "Eroare in mod Inregistrare: Codul de bare nu exista";
			case -111009:
				return "Eroare in mod Inregistrare: Departament in afara domeniului";
			case -111008:
				return "Eroare in mod Inregistrare: Grup in afara domeniului";
			case -111007:
				return "Eroare in mod Inregistrare: PLU nu are pret";
			case -111006:
				return "Eroare in mod Inregistrare: Depasire in produsul dintre cantitate si pret";
			case -111005:
				return "Eroare in mod Inregistrare: TVA interzis";
			case -111004:
				return "Eroare in mod Inregistrare: Codul PLU nu a fost gasit";
			case -111003:
				return "Eroare in mod Inregistrare: Operatiunea nu poate fi executata";
			case -111002:
				return "Eroare in mod Inregistrare: Eroare sintaxa. Verificati parametrii comenzii";
			case -111001:
				return "Eroare in mod Inregistrare: Eroare - stergeti componentele gresite din comanda";
			case -111000:
				return "Eroare in mod Inregistrare: Eroare - stergeti toate datele comenzii";

			// Tax terminal errors
			case -110855:
				// Same layout as English: -110855, -110854 and the run -110815 to -110800.
				return "Eroare conexiune ANAF: Eroare necunoscuta";
			case -110854:
				return "Eroare conexiune ANAF: Serviciu temporar indisponibil";
			case -110815:
				return "Eroare conexiune ANAF: Blocat de server";
			case -110814:
				return "Eroare conexiune ANAF: Numerar insuficient";
			case -110813:
				return "Eroare conexiune ANAF: Continutul cererii e incorect";
			case -110812:
				return "Eroare conexiune ANAF: Nume sau parola de conectare, invalide";
			case -110811:
				return "Eroare conexiune ANAF: S-au depasit 24 ore de la deschiderea turei";
			case -110810:
				return "Eroare conexiune ANAF: Tichetul nu poate fi anulat";
			case -110809:
				return "Eroare conexiune ANAF: Repetare cerere invalida";
			case -110808:
				return "Eroare conexiune ANAF: Numar cerere invalid";
			case -110807:
				return "Eroare conexiune ANAF: SSL nu e permis";
			case -110806:
				return "Eroare conexiune ANAF: Configuratie invalida";
			case -110805:
				return "Eroare conexiune ANAF: Comanda nu e suportata";
			case -110804:
				return "Eroare conexiune ANAF: Comanda necunoscuta";
			case -110803:
				return "Eroare conexiune ANAF: Eroare protocol";
			case -110802:
				return "Eroare conexiune ANAF: Token invalid ( cheia serverului )";
			case -110801:
				return "Eroare conexiune ANAF: ID necunoscut";
			case -110800:
				return "Eroare conexiune ANAF: Fara erori";

			// Network errors
			case -110706:
				return "Eroare retea: Eroare comunicare HTTP (eroare in protocolul  http )";
			case -110705:
				return "Eroare retea: Eroare comunicare SSL( eroare in protocolul criptografic )";
			case -110704:
				return "Eroare retea: Conexiune (socket) deja deschisa";
			case -110703:
				return "Eroare retea: Eroare configurare ( ex.: lipsa adresa server )";
			case -110702:
				return "Eroare retea: Eroare conexiune ( nu se poate conecta la server )";
			case -110701:
				return "Eroare retea: Nu se poate deschide conexiune (socket) cu serverul";
			case -110700:
				return "Eroare retea: Adresa nu a putut fi identificata";

			// Modem communication errors
			case -110601:
				return "Eroare modem: Aparat neconectat la AP( access point )";
			case -110511:
				return "Eroare modem: Failed lot days";
			case -110510:
				return "Eroare modem: Modemul nu a localizat o celula";
			case -110509:
				return "Eroare modem: Modemul a localizat o celula";
			case -110508:
				return "Eroare modem: Scoateti cardul SIM";
			case -110507:
				return "Eroare modem: Modemul nu e pregatit";
			case -110506:
				return "Eroare modem: Modemul se initializeaza";
			case -110505:
				return "Eroare modem: Configurare eronata modem( ex.APN ne-programat )";
			case -110504:
				return "Eroare modem: lipsa conexiune PPP ( nu se poate conecta )";
			case -110503:
				return "Eroare modem: Nu se poate conecta la reteaua mobila";
			case -110502:
				return "Eroare modem: PIN invalid pt. SIM";
			case -110501:
				return "Eroare modem: Lipsa SIM card";
			case -110500:
				return "Eroare modem: Eroare comunicare intre modem si AMEF";

			// NRA error on parameter
			case -110496:
				// Same base as English: code = -110480 - n. Example: -110488 is parameter 8
				// (parametrul 8), and -110480 returns digits.
				return "Eroare in raspuns server ANAF la parametrul 16";
			case -110495:
				return "Eroare in raspuns server ANAF la parametrul 15";
			case -110494:
				return "Eroare in raspuns server ANAF la parametrul 14";
			case -110493:
				return "Eroare in raspuns server ANAF la parametrul 13";
			case -110492:
				return "Eroare in raspuns server ANAF la parametrul 12";
			case -110491:
				return "Eroare in raspuns server ANAF la parametrul 11";
			case -110490:
				return "Eroare in raspuns server ANAF la parametrul 10";
			case -110489:
				return "Eroare in raspuns server ANAF la parametrul 9";
			case -110488:
				return "Eroare in raspuns server ANAF la parametrul 8";
			case -110487:
				return "Eroare in raspuns server ANAF la parametrul 7";
			case -110486:
				return "Eroare in raspuns server ANAF la parametrul 6";
			case -110485:
				return "Eroare in raspuns server ANAF la parametrul 5";
			case -110484:
				return "Eroare in raspuns server ANAF la parametrul 4";
			case -110483:
				return "Eroare in raspuns server ANAF la parametrul 3";
			case -110482:
				return "Eroare in raspuns server ANAF la parametrul 2";
			case -110481:
				return "Eroare in raspuns server ANAF la parametrul 1";
			case -110405:
				return "Server ANAF returneaza eroare";

			// Communication errors
			case -110404:
				return "Eroare conectare: Format gresit de raspuns";
			case -110403:
				return "Eroare conectare: Incercare esuata de conectare la server ANAF";
			case -110402:
				return "NRA Eroare conectare:Lipsa GPRS";
			case -110401:
				return "NRA Eroare conectare: Parametri invalizi";
			case -110400:
				return "Eroare conectare: Eroare la initiere conectare";

			// Working errors
			case -110301:
				return "Eroare operare: Parametru invalid";
			case -110300:
				return "Eroare operare: Fisier invalid";

			// NAP server errors
			case -110224:
				return "Invalid INN (id retea) pentru server";
			case -110223:
				return "Invalid INN (id retea) pentru casier";
			case -110222:
				return "Eroare server retea: S-a atins numarul maxim de inregistrari.";
			case -110221:
				return "Eroare server retea: Adresa server lipsa";
			case -110220:
				return "Eroare server retea: Aparatul fiscal e blocat - Eroare server";
			case -110219:
				return "Eroare server retea: Aparat fiscal blocat de server";
			case -110218:
				return "Eroare server retea: Tip eronat de aparat fiscal ";
			case -110217:
				return "Eroare server retea: Aparatul e blocat( numar maxim rap. Z)";
			case -110216:
				return "Eroare server retea: Numar IMSI eronat";
			case -110215:
				return "Eroare server retea: Delogare de la retea";
			case -110214:
				return "Eroare server retea: Tip PS eronat";
			case -110213:
				return "Eroare server retea: Deja inregistrat";
			case -110212:
				return "Eroare server retea: Retea ocupata";
			case -110211:
				return "Eroare server retea: Eroare modem";
			case -110210:
				return "Eroare server retea: Comunicarea cu serverul  blocata";
			case -110209:
				return "Eroare server retea: Neinregistrat la server";
			case -110208:
				return "Eroare server retea: Exceptie server";
			case -110207:
				return "Eroare server retea: Identificator server este zero";
			case -110206:
				return "Eroare server retea:Raspuns cu format eronat";
			case -110205:
				return "Eroare server retea: Raspuns negativ de la server";
			case -110204:
				return "Eroare server retea: Lipsa date";
			case -110203:
				return "Eroare server retea: Eroare primire date";
			case -110202:
				return "Eroare server retea: Exista date netrimise";
			case -110201:
				return "Eroare server retea: Eroare pregatire date pt. server";
			case -110200:
				return "Eroare server retea: Eroare deschidere sesiune";

			// Device error
			case -110111:
				return "Eroare aparat: Permis doar pt. admin";
			case -110110:
				return "Eroare aparat: Numar rap. Z si numarul turei nu sunt egale";
			case -110109:
				return "Eroare aparat: Tura este inchisa";
			case -110108:
				return "Eroare aparat: Tura este deschisa";
			case -110107:
				return "Eroare aparat:Data Service depasita";
			case -110106:
				return "Eroare aparat: Aparat in mod service";
			case -110105:
				return "Eroare aparat: Aparat deja fiscalizat";
			case -110104:
				return "Eroare aparat: Aparatul nu e fiscalizat";
			case -110103:
				return "Eroare aparat: Informatie invalida";
			case -110102:
				return "Eroare aparat: Indicator ST activ";
			case -110101:
				return "Eroare aparat: Format structura eronat";
			case -110100:
				return "Eroare aparat: Eroare comunicatie";

			// SAM module errors
			case -110025:
				// Same three SAM runs as English, with -110020 to -110015 and -110009 to -110007
				// returning digits.
				return "Eroare modul SAM: Nu exista rap. Z deschis-> 'Rulare Z imposibila'";
			case -110024:
				return "Eroare modul SAM: Registri plini -> 'Rulati Z'";
			case -110023:
				return "Eroare modul SAM: Rap. Z netrimis-> 'Porniti comunicatia'";
			case -110022:
				return "Eroare modul SAM: Rap.Z deja inchis in SAM -> 'Rulati Z'";
			case -110021:
				return "Eroare modul SAM: Tranzactia e inchisa in SAM -> Inchideti'";
			case -110014:
				return "Eroare modul SAM: Nu se poate inregistra rap.Z in SAM";
			case -110013:
				return "Eroare modul SAM: Nu se poate obtine rap.Z din SAM";
			case -110012:
				return "Eroare modul SAM: Nu se poate inregistra operatiunea in SAM";
			case -110011:
				return "Eroare modul SAM: Nu se poate obtine ultima tranzactie de la SAM";
			case -110010:
				return "Eroare modul SAM: Executare operatiune esuata in SAM";
			case -110006:
				return "Eroare modul SAM: Eroare comunicare SAM";
			case -110005:
				return "Eroare modul SAM: SAM deschis";
			case -110004:
				return "Eroare modul SAM: SAM init telegram error";
			case -110003:
				return "Eroare modul SAM: Eroare fisier selectare SAM";
			case -110002:
				return "Eroare modul SAM: Deschidere SAM cu ID nul";
			case -110001:
				return "Eroare modul SAM: Eroare la dechiderea modulului SAM cu ID programat.";
			case -110000:
				return "Eroare modul SAM: Eroare initializare SAM";

			// Smartcard errors
			case -109986:
				return "ID-ul microSD nu corespunde cu ID-ul inregistrat in MF";
			case -109985:
				return "Eroare microSD: Raspuns necunoscut.";
			case -109984:
				return "Eroare microSD: Soc tensiune de alimentare sau supraincalzire.";
			case -109983:
				return "Eroare microSD: Eroare comunicare microSD.";
			case -109982:
				return "Eroare microSD: Configurare esuata";
			case -109981:
				return "Eroare microSD: Lipsa card.";

			// Discount card errors
			case -108004:
				return "Eroare db card discount: Cardul de discount nu e gasit";
			case -108003:
				return "Eroare db card discount: Baza de date plina";
			case -108002:
				return "Eroare db card discount: Codul de bare deja exista";
			case -108001:
				return "Eroare db card discount: Cardul de discount deja exista";
			case -108000:
				return "Eroare db card discount: Cardul de discount nu exista";

			// Profile errors
			case -107504:
				return "Format profil gresit!";
			case -107503:
				return "Verificare profil esuata!";
			case -107502:
				return "Data start profil invalida!";
			case -107501:
				return "Fisier profil invalid!";
			case -107500:
				return "Profil expirat!";

			// Certificate errors
			case -107007:
				return "Certificatul nu a fost gasit.";
			case -107006:
				return "Eroare citire fisier.";
			case -107005:
				return "Eroare scriere fisier.";
			case -107004:
				return "Parola certificat gresita.";
			case -107003:
				return "Dezarhivare certificat esuata.";
			case -107002:
				return "Certificat existent.";
			case -107001:
				return "Certificat invalid.";

			// CLIENT DATABASE errors
			case -106004:
				return "Eroare baza de date client: Baza date firme inexistenta";
			case -106003:
				return "Eroare baza de date client: Baza date firme plina";
			case -106002:
				return "Eroare baza de date client: CUI existent";
			case -106001:
				return "Eroare baza de date client: Cod firma existent";
			case -106000:
				return "Eroare baza de date client: Firma inexistenta";

			// Electronic journal errors
			case -105012:
				return "JE nu e pregatit.";
			case -105011:
				return "Eroare JE: Format gresit JE";
			case -105010:
				return "Eroare JE: JE plin";
			case -105009:
				return "Eroare JE: JE la limita";
			case -105008:
				return "Eroare JE: JE nu apartine AMEF";
			case -105007:
				return "Eroare JE: Document deja semnat";
			case -105006:
				return "Eroare JE: Tip document gresit pt semnare";
			case -105005:
				return "Eroare JE: eroare generare semnatura";
			case -105004:
				return "Eroare JE: Inregistrare gresita in JE";
			case -105003:
				return "Eroare JE: Versiune cheie semnatura schimbata ->Verificare imposibila";
			case -105002:
				return "Eroare JE: Eroare semnatura SAM in JE";
			case -105001:
				return "Eroare JE: Nu se poate adauga in JE";
			case -105000:
				return "Eroare JE: Nu sunt inregistrari in JE";

			// Service operation errors
			case -104010:
				// Identical token to English, so -104010 looks the same under either selector.
				return "ERR_NEED_ALL_PAIDOUT";
			case -104009:
				return "Eroare operare service: Efectuati Backup.";
			case -104008:
				return "Eroare operare service:Introduceti anul de raportare";
			case -104007:
				return "Eroare operare service: Introduceti luna de raportare.";
			case -104006:
				return "Eroare operare service: Raport  inchis";
			case -104005:
				return "Eroare operare service: Rulati toate rapoartele de golire inaintea acestei operatiuni";
			case -104004:
				return "Eroare operare service: Interventie Service";
			case -104003:
				return "Eroare operare service: Operatiune interzisa";
			case -104002:
				return "Eroare operare service: Parola Service este necesara pentru aceasta operatiune";
			case -104001:
				return "Eroare operare service: Service jumper este necesar pentru aceasta operatiune";
			case -104000:
				return "Eroare operare service: Rulati Raport Z inaintea acestei operatiuni";

			// PLU base
			case -103008:
				return "Baza date PLU nu poate fi deschisa";
			case -103007:
				return "Eroare baza PLU:  Formatul bazei de date nu e compatibil.";
			case -103006:
				return "Eroare baza PLU:  Nume PLU duplicat";
			case -103005:
				return "Eroare baza PLU:  Nume PLU existent.";
			case -103004:
				return "Eroare baza PLU:  PLU are rulaj";
			case -103003:
				return "Eroare baza PLU:  Baza date PLU plina";
			case -103002:
				return "Eroare baza PLU:  Cod bare existent";
			case -103001:
				return "Eroare baza PLU:  codul PLU existent";
			case -103000:
				return "Eroare baza PLU:  Baza de date PLU inexistenta";

			// ECR and peripheral errors
			case -102012:
				return "Eroare AMEF: Numar MF necompletat";
			case -102011:
				return "Utilizator inregistrat TVA dar nr TVA nu este introdus";
			case -102010:
				return "Eroare AMEF: Linii antet goale";
			case -102009:
				return "Eroare AMEF: Cota TVA ne-setata.";
			case -102008:
				return "Eroare card SD: Nu exista card SD2";
			case -102007:
				return "Eroare card SD: Nu exista card SD";
			case -102006:
				return "Eroare printer: Printer deconectat";
			case -102005:
				return "Eroare ecran: Afisaj client deconectat";
			case -102004:
				return "Eroare Bluetooth: Nu exista Bluetooth";
			case -102003:
				return "Eroare AMEF: Numar ID necompletat";
			case -102002:
				return "eroare operator: parola operator gresita";
			case -102001:
				return "eroare acumulator: Atentie, nivel scazut acumulator";
			case -102000:
				return "eroare acumulator: Nivel scazut acumulator";
			case -101500:
				return "eroare actualizare: Nu necesita actualizare. Aparatul este actualizat deja.";

			// Common logical errors
			case -101015:
				return "Lungime date incorecta";
			case -101014:
				// Identical token to English for -101014; -101002 again has no case and returns
				// digits.
				return "ERR_ACCESS_DENIED";
			case -101013:
				return "Eroare logica : eroare configurare hw";
			case -101012:
				return "Eroare logica : eroare analiza informatie";
			case -101011:
				return "Eroare logica : informatie invalida";
			case -101010:
				return "Eroare logica : format invalid ";
			case -101009:
				return "Eroare logica : Operatiune abandonata";
			case -101008:
				return "Eroare logica : data invalida";
			case -101007:
				return "Eroare logica : Timp de executie depasit";
			case -101006:
				return "Eroare logica : operatiunea nu poate fi executata";
			case -101005:
				return "Eroare logica : programare aplicatie gresita";
			case -101004:
				return "Eroare logica :Introducere gresita. Parametri incorecti";
			case -101003:
				return "Eroare logica : operatie respinsa";
			case -101001:
				return "Eroare logica : fisier eronat";
			case -101000:
				return "Eroare logica : memorie insuficienta";

			// System errors
			case -100510:
				return "Eroare sistem: Capacitate SD gresita";
			case -100509:
				return "Eroare sistem: eroare de memorie";
			case -100508:
				return "Eroare sistem: eroare ceas timp real";
			case -100507:
				return "Eroare sistem: eroare modul SAM";
			case -100506:
				return "Eroare sistem: Lipsa baterie RAM";
			case -100505:
				return "Eroare sistem: Eroare memorie fiscala( nu poate scrie sau citi)";
			case -100504:
				return "Eroare sistem: Fisier mesaje invalid";
			case -100503:
				return "Eroare sistem: Eroare card SD";
			case -100502:
				return "Eroare sistem: Eroare memorie flash";
			case -100501:
				return "Eroare sistem: Eroare RAM";
			case -100500:
				return "Eroare sistem: Eroare structura memorie";

			// Thermal printer errors
			case -100414:
				return "Tiparire desincronizata.";
			case -100413:
			case -100412:
			case -100411:
			case -100410:
			case -100409:
			case -100408:
				// Six labels, -100413 through -100408, fall through to this one return. This
				// differs from English, where -100408 has its own literal, so both languages give
				// -100413 the same shared text, but only Romanian groups -100408 with them.
				return "Eroare imprimanta termica: Not used";
			case -100407:
				return "Eroare imprimanta termica: Eroare Cutter";
			case -100406:
				return "Eroare imprimanta termica: Mark sensor - not used";
			case -100405:
				return "Eroare imprimanta termica: Atentie! Se termina hartia";
			case -100404:
				return "Eroare imprimanta termica: Capac deschis";
			case -100403:
				return "Eroare imprimanta termica: Lipsa hartie";
			case -100402:
				return "Eroare imprimanta termica: Cap imprimare supraincalzit";
			case -100401:
				return "Eroare imprimanta termica: Eroare alimentare ( 24V sau 8V )";
			case -100400:
				return "Eroare imprimanta termica: Eroare alimentare ( 3V)";

			// Memory errors
			case -100116:
				// Codes -100116 to -100100 mirror the English block, one text per code.
				return "Eroare memorie fiscala: MF blocata";
			case -100115:
				return "Eroare memorie fiscala: MF necesita update";
			case -100114:
				return "Eroare memorie fiscala: MF plina";
			case -100113:
				return "Eroare memorie fiscala: MF nu e egala";
			case -100112:
				return "Eroare memorie fiscala: MF nu e goala";
			case -100111:
				return "Eroare memorie fiscala: Modul nou MF";
			case -100110:
				return "Eroare memorie fiscala:zona de memorie goala in MF";
			case -100109:
				return "Eroare memorie fiscala: Zona de memorie gresita in MF";
			case -100108:
				return "Eroare memorie fiscala: Numar maxim de blocuri in MF";
			case -100107:
				return "Eroare memorie fiscala: Bloc de memorie gol in MF";
			case -100106:
				return "Eroare memorie fiscala: Suma de control gresita in MF( invalid data)";
			case -100105:
				return "Eroare memorie fiscala: MF nu e conectata";
			case -100104:
				return "Eroare memorie fiscala: Marime gresita in MF";
			case -100103:
				return "Eroare memorie fiscala: Adresa gresita in MF";
			case -100102:
				return "Eroare memorie fiscala: Scriere interzisa in MF";
			case -100101:
				return "Eroare memorie fiscala: Esuare Memorie Fiscala. nu poate citi sau scrie";
			case -100100:
				return "Eroare memorie fiscala: Memorie fiscala ocupata";

			// Common errors
			case -100008:
				// Codes -100008 to -100001 end the Romanian table; -100000 and 0 have no case here
				// either.
				return "Eroare generala AMEF: Aparatul nu este disponibil";
			case -100007:
				return "Selectare Mod Gresit (standard training)";
			case -100006:
				return "Eroare generala AMEF: Operatie abandonata";
			case -100005:
				return "Eroare generala AMEF: Nu sunt inregistrari";
			case -100004:
				return "Eroare generala AMEF: Element inexistent";
			case -100003:
				return "Eroare generala AMEF: Lipsa informatii";
			case -100002:
				return "Eroare generala AMEF: Suma de control gresita";
			case -100001:
				return "Eroare generala AMEF: eroare in - out (nu poate citi sau scrie)";

			default:
				// Breaking instead of returning sends unknown Romanian codes to the shared
				// fallback below, which gives the same digits the English default returns.
				break;
			}
		}

		// Shared fallback for three cases: unknown codes under FPTR_CC_ROMANIA, every code under
		// any selector other than the two handled ones, and combined bit masks. Example: -112006
		// with FPTR_CC_POLAND (16) returns -112006.
		return String.valueOf(errorCode);
	}


}
