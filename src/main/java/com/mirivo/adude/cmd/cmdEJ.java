/*
 * Drives a FiscalDevice to locate, read, print and export documents from its electronic journal,
 * and to fetch files listed by the ANAF commands and write them to disk. Journal reads first
 * locate a document with SetDocumentToRead, then pull its text chunk by chunk through
 * readEjDocText or readLogFiles and pass results to the ProcessListener through onDocumentRead, so
 * a listener must be set before any read method runs. The userBreak flag is checked by the read
 * loops and ends them at their next iteration once set. The ANAF path reads Base64 chunks, decodes
 * an XML file list into FilesNameANAF items, then downloads each item and saves it under a base
 * folder.
 */
package com.mirivo.adude.cmd;

import com.mirivo.adude.tools.RegExpr;
import com.mirivo.fiscalprinter.SDK.Base64;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("unused")
public class cmdEJ {

	/**
	 * Upper bound that ReadFileNamesANAF enforces on both Z report numbers when it is given a
	 * numeric range.
	 */
	private static int MAX_Z_REPORTS = 2500;

	public enum DocTypeInEJ {
		/**
		 * Ids are the codes sent to the device; currencyBuying shares "1" with fiscal_receipts and
		 * currencySell shares "4" with nonfiscal_receipts, so docTypeFromId can never return those
		 * two.
		 */
		all_types("0"), fiscal_receipts("1"), daily_zreports("2"), invoice_receipts("3"), nonfiscal_receipts(
				"4"), full_content_Z("20"), fileLOG("100"), cashInOut("190"), currencyBuying(
				"1"), currencySell("4"), fileEJ("255");

		private static DocTypeInEJ[] allValues = values();
		private final String id;

		DocTypeInEJ(String id) {
			this.id = id;
		}

		public String getId() {
			return String.valueOf(id);
		}

		/**
		 * Indexes the cached values() array in declaration order, so an n outside 0 to 10 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static DocTypeInEJ fromOrdinal(int n) {
			return allValues[n];
		}

	}

	public enum LogFileType {
		log10("10"), log20("20");

		private static LogFileType[] allValues = values();
		private final String id;

		LogFileType(String id) {
			this.id = id;
		}

		public String getId() {
			return String.valueOf(id);
		}

		public static LogFileType fromOrdinal(int n) {
			return allValues[n];
		}
	}

	/**
	 * One entry of the device's file list: name is passed back to ReadEncodedFileANAF to fetch the
	 * content, saves is the file name written under the save folder.
	 */
	public static class FilesNameANAF {
		public String name;
		public String saves;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSaves() {
			return saves;
		}

		public void setSaves(String saves) {
			this.saves = saves;
		}
	}

	/**
	 * Result of a successful SetDocumentToRead; its DocNumber, as the device reports it, is what
	 * the read and print calls use afterwards.
	 */
	public static class DocumentFoundInfo {
		private int DocNumber;
		private int RecNumber;
		private String Date;
		/**
		 * Filled from docTypeFromId, so it is null when the device reports a type code that no
		 * constant matches.
		 */
		DocTypeInEJ type;
		private int Znumber;

		public DocumentFoundInfo(int _DocNumber, int _RecNumber, String _Date,
				DocTypeInEJ _type, int _Znumber) {
			DocNumber = _DocNumber;
			RecNumber = _RecNumber;
			Date = _Date;
			type = _type;
			Znumber = _Znumber;
		}

		public int getDocNumber() {
			return DocNumber;
		}

		public void setDocNumber(int docNumber) {
			DocNumber = docNumber;
		}

		public int getRecNumber() {
			return RecNumber;
		}

		public void setRecNumber(int recNumber) {
			RecNumber = recNumber;
		}

		public String getDate() {
			return Date;
		}

		public void setDate(String date) {
			Date = date;
		}

		public DocTypeInEJ getType() {
			return type;
		}

		public void setType(DocTypeInEJ type) {
			this.type = type;
		}

		public int getZnumber() {
			return Znumber;
		}

		public void setZnumber(int znumber) {
			Znumber = znumber;
		}
	}

	/**
	 * Non-static inner class, so instances need an enclosing cmdEJ; SearchDocumentsInPeriod builds
	 * them from the device's reply.
	 */
	public class DocsFoundInPeriod {
		private int firstDoc;
		private int lastDoc;
		private int repFirstDoc;
		private int repLastDoc;

		public DocsFoundInPeriod(int firstDoc, int lastDoc, int repFirstDoc,
				int repLastDoc) {
			this.firstDoc = firstDoc;
			this.lastDoc = lastDoc;
			this.repFirstDoc = repFirstDoc;
			this.repLastDoc = repLastDoc;

		}

		public int getFirstDoc() {
			return firstDoc;
		}

		public int getRepFirstDoc() {
			return repFirstDoc;
		}

		public int getRepLastDoc() {
			return repLastDoc;
		}

		public int getLastDoc() {
			return lastDoc;
		}

		/**
		 * Inclusive count: first 5 and last 9 give 9 + 1 - 5 = 5 documents.
		 */
		public int getDocsCount() {
			return (lastDoc + 1 - firstDoc);
		}

	}

	private FiscalDevice printer;
	/**
	 * Only setUserBreak writes this, so once true every later read loop stops at once until it is
	 * set back to false.
	 */
	private boolean userBreak = false;
	ProcessListener listener;

	public void readLogFiles(String logId, String FromLine, String ToLine)
			throws FiscalException, IOException
	{
		// Selects the log and line range on the device; the chunks are then fetched one per call
		// below.
		FiscalResponse response = printer.command125Variant4Version0(logId,
				FromLine, ToLine);

		while (!userBreak) {
			try {
				response = printer.command125Variant5Version0(logId);
				// Each chunk goes to the listener separately, so one log read can produce several
				// callbacks or none.
				listener.onDocumentRead(response.getString("TextData"));
			} catch (FiscalException e) {

				// These three codes end the read normally; any other device error propagates to
				// the caller.
				if (e.getErrorCode() == -100003 || e.getErrorCode() == -105000
						|| e.getErrorCode() == -100005) {
					break;
				} else
					throw e;
			}
		}
	}

	public ProcessListener getListener() {
		return listener;
	}

	public void setProcessListener(ProcessListener listener) {
		this.listener = listener;
	}

	public cmdEJ(FiscalDevice printer) {
		this.printer = printer;

	}

	public void setUserBreak(boolean userBreak) {
		this.userBreak = userBreak;
	}

	/**
	 * Returns false when the device answers with either of the two handled codes, true after a
	 * print command succeeds.
	 */
	public boolean printEjDocumentByNumber(String currentZnumber,
			int docNumber, DocTypeInEJ type) throws IOException,
			FiscalException {
		String s_DocNumber = String.valueOf(docNumber);
		if (type == DocTypeInEJ.fiscal_receipts)
			s_DocNumber = currentZnumber + padLeft(s_DocNumber);

		try {

			if (type == DocTypeInEJ.fileLOG || type == DocTypeInEJ.fileEJ) {
				// Log types are printed by line range, using the same number as both start and
				// end.
				printer.command125Variant6Version0(s_DocNumber, s_DocNumber);

			}

			else
				printer.command125Variant3Version0(s_DocNumber, type.getId());
		} catch (FiscalException e) {

			switch (e.getErrorCode()) {
			case -105000:
				return false;
			case -100003:
				return false;
			default:
				throw e;

			}

		}
		return true;

	}

	public boolean printLogFiles(Integer fromLine, Integer toLine)
			throws IOException, FiscalException {
		if (fromLine > toLine)
			toLine = fromLine;

		FiscalResponse response = new FiscalResponse(0);
		try {
			printer.command125Variant6Version0(String.valueOf(fromLine),
					String.valueOf(toLine));
		} catch (FiscalException e) {
			switch (e.getErrorCode()) {
			case -105000:
				return false;
			case -100003:
				return false;
			default:
				throw e;

			}

		}
		return true;
	}

	public void readDocumentAsText(String currentZnumber,
			String ReceiptNumberInZ, DocTypeInEJ type) throws IOException,
			FiscalException {
		// for logfiles
		if (type == DocTypeInEJ.fileLOG) {
			// Log types bypass document lookup; the number is used as both first and last line,
			// log10 for fileLOG and log20 for fileEJ.
			readLogFiles(LogFileType.log10.getId(), ReceiptNumberInZ,
					ReceiptNumberInZ);
			return;
		}

		else if (type == DocTypeInEJ.fileEJ) {
			readLogFiles(LogFileType.log20.getId(), ReceiptNumberInZ,
					ReceiptNumberInZ);
			return;
		}

		// for docs

		DocumentFoundInfo sres = null;

		if (type == DocTypeInEJ.fiscal_receipts)
			sres = SetDocumentToRead(
					currentZnumber + padLeft(ReceiptNumberInZ),
					DocTypeInEJ.fiscal_receipts);
		else
			sres = SetDocumentToRead(ReceiptNumberInZ, type);
		if (sres == null) {
			// An empty string still reaches the listener, so the caller gets a callback even when
			// the document is missing.
			listener.onDocumentRead("");
			return;
		}

		// Reads by the number the device returned from the lookup, not by the composed search key.
		String resultstr = readEjDocText(String.valueOf(sres.getDocNumber()));
		listener.onDocumentRead(resultstr);

	}

	public void readEjDocumentsAsTextInZ(DocTypeInEJ type,
			String currentZnumber, int startNumber, int endNumber)
			throws Exception {
		DocumentFoundInfo sres = null;

		sres = SetDocumentToRead(currentZnumber + padLeft(String.valueOf(startNumber)),
				type);
		if (sres == null) {
			return;
		}
		// The first document was already located above, so lookups continue from startNumber + 1.
		// The loop stops after endNumber, on the first missing number or on user break.
		int i = Integer.valueOf(startNumber) + 1;
		String resultstr;
		// Trace with start 3 and end 5: doc 3 is read, i becomes 5 and doc 4 is located; doc 4 is
		// read, i becomes 6 and doc 5 is located; doc 5 is read, i becomes 7 and 7 > 6 breaks, so
		// 3 to 5 are read.
		while (sres != null) {
			resultstr = readEjDocText(String.valueOf(sres.getDocNumber()));
			
		    listener.onDocumentRead(resultstr);
			
			String docNumberWithPadding = currentZnumber + padLeft(String.valueOf(i));
			i++;
			if (userBreak == true || i > endNumber + 1)
				break;
			sres = SetDocumentToRead(docNumberWithPadding,
					type);
		}
	}

	/**
	 * totalNumberOfPrintedDocs is a one-element array used as an out counter; it is incremented
	 * per printed document and never reset here, so it accumulates across calls.
	 */
	public void printFiscalDocumentsInZ(String currentZnumber,
			String startNumber, int endNumber, int[] totalNumberOfPrintedDocs)
			throws IOException, FiscalException {
		DocumentFoundInfo sres = null;

		sres = SetDocumentToRead(currentZnumber + padLeft(startNumber),
				DocTypeInEJ.fiscal_receipts);
		int i = Integer.valueOf(startNumber);
		i += 1;
		while (sres != null) {
			totalNumberOfPrintedDocs[0]++;
			// Prints by the device-reported number with the all_types id, whatever type was
			// searched for.
			printer.command125Variant3Version0(
					String.valueOf(sres.getDocNumber()),
					DocTypeInEJ.all_types.getId());

			sres = SetDocumentToRead(
					currentZnumber + padLeft(String.valueOf(i)),
					DocTypeInEJ.fiscal_receipts);
			i++;
			// The loop also ends when a lookup returns null; this counter check runs after the
			// increment, and userBreak is not consulted in this loop.
			if ((i) == (endNumber))
				break;
		}

	}

	private String readEjDocText(String numberReceipt) throws IOException,
			FiscalException {

		FiscalResponse response;
		// Text starts with three newlines, and each chunk gets a trailing newline; if userBreak is
		// already set only those three newlines are returned.
		String sTextData = "\n\n\n";
		while (!userBreak) {
			try {
				response = printer.command125Variant1Version0(numberReceipt);
				sTextData += response.get("TextData") + "\n";

			} catch (FiscalException e) {
				switch (e.getErrorCode()) {
				// Both handled codes return the text gathered so far; other errors discard it and
				// propagate.
				case -105000:
					return sTextData;
				case -100003:
					return sTextData;
				default:
					throw e;
				}
			}
		}
		return sTextData;

	}

	public DocsFoundInPeriod SearchDocumentsInPeriod(String dateStart,
			String dateEnd, DocTypeInEJ type) throws IOException,
			FiscalException {
		// Asks the device for the document range of the given type between the two dates and maps
		// its four fields unchanged.
		FiscalResponse response = printer.command124Variant0Version0(dateStart,
				dateEnd, type.getId());
		return new DocsFoundInPeriod(response.getInt("FirstDoc"),
				response.getInt("LastDoc"), response.getInt("RepFirstDoc"),
				response.getInt("RepLastDoc"));
	}

	public DocumentFoundInfo SetDocumentToRead(String numberReceipt,
			DocTypeInEJ type) throws IOException, FiscalException {
		DocumentFoundInfo dfi = null;
		FiscalResponse response;
		try {
			// Input parameter checking on the device is switched off before the lookup and left
			// off by this method.
			printer.setChkInputParams(false);
			response = printer.command125Variant0Version0(numberReceipt,
					type.getId());
			dfi = new DocumentFoundInfo(response.getInt("DocNumber"),
					response.getInt("RecNumber"), response.get("Date"),
					docTypeFromId(response.getInt("Type")),
					response.getInt("Znumber"));
		} catch (FiscalException e) {

			// These two codes mean no document was found; callers treat the null result as the end
			// of a sequence.
			if (e.getErrorCode() == -105000 || e.getErrorCode() == -100003) {
				dfi = null;
			} else
				throw e;

		}

		return dfi;
	}

	/**
	 * First match in declaration order wins: 1 gives fiscal_receipts, 4 gives nonfiscal_receipts,
	 * and an unknown code such as 5 gives null.
	 */
	private static DocTypeInEJ docTypeFromId(int n) {
		for (DocTypeInEJ t : DocTypeInEJ.values())
			if (t.getId().equals(String.valueOf(n)))
				return t;
		return null;
	}

	/**
	 * Left-pads with zeros to four characters: "7" becomes "0007", "1234" stays as is, and a
	 * longer input makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String padLeft(String numberReceipt) {
		final String padStr = "0000";
		String res = numberReceipt;
		int ln = numberReceipt.length();
		String pad = padStr.substring(ln);
		res = pad + res;
		return res;
	}

	// ANAF PART
	private String readEncodedFileNamesANAF(String startNumber,
			String endNumber, int[] DecodedBase64Len) throws IOException,
			FiscalException {

		String allEncodedResp = "";

		FiscalResponse res = new FiscalResponse(0);
		// Sets the range first; the next call returns the expected decoded length, stored in the
		// one-element out array for the caller to check.
		res = printer.command128Variant0Version0(startNumber, endNumber);
		res = printer.command128Variant1Version0();
		DecodedBase64Len[0] = res.getInt("DecodeBase64Len");
		if (DecodedBase64Len[0] <= 0)
			throw new FiscalException(-101015, "readEncodedFileNamesANAF");
		// Each further call appends one Base64 chunk; -100003 marks the end and any other error
		// propagates.
		while (!userBreak) {
			try {
				res = printer.command128Variant1Version0();

				allEncodedResp += res.get("Base64Data");
			} catch (FiscalException e) {
				if (e.getErrorCode() == -100003) {
					break;
				}

				else
					throw e;
			}

		}
		return allEncodedResp;
	}

	public String ReadEncodedFileANAF(String zNumber) throws IOException,
			FiscalException {

		String allEncodedResp = "";

		FiscalResponse res = new FiscalResponse(0);
		// Selects one file by name, then reads its expected length and Base64 chunks the same way
		// as the file list.
		res = printer.command128Variant2Version0(zNumber);
		res = printer.command128Variant1Version0();
		int DecodedBase64Len = res.getInt("DecodeBase64Len");
		if (DecodedBase64Len <= 0)
			throw new FiscalException(-101015, "ReadEncodedFileANAF");
		while (!userBreak) {
			try {
				res = printer.command128Variant1Version0();

				allEncodedResp += res.get("Base64Data");
			} catch (FiscalException e) {
				if (e.getErrorCode() != -100003) {
					throw e;

				}

				break;
			}

		}
		return allEncodedResp;
	}
	
	/**
	 * onDocumentRead receives the text produced by the read methods, one call per document or log
	 * chunk.
	 */
	public interface ProcessListener {
		public void onDocumentRead(String result);
		public void onError();
		public void onZPeriodRead(int numberSuccesfulyExported);
		
	}

	private static ArrayList<FilesNameANAF> createFileListANAF(
			XmlPullParser parser) throws XmlPullParserException, IOException {
		// A fresh parser starts at START_DOCUMENT, where the list is created; with no file
		// elements the list comes back empty.
		int eventType = parser.getEventType();

		ArrayList<FilesNameANAF> files = null;
		FilesNameANAF files_item = null;
		files_item = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				files = new ArrayList<FilesNameANAF>();
				break;

			case XmlPullParser.START_TAG: {
				String name = parser.getName();

				if (name.equals("file")) {
					// Name and target come from the name and saveas attributes; the item is added
					// only at the matching end tag, which a self-closing element also produces.
					files_item = new FilesNameANAF();
					files_item.name = parser.getAttributeValue(null, "name");
					files_item.saves = parser
							.getAttributeValue(null, "saveas");
				}

				break;
			}

			case XmlPullParser.END_TAG: {
				if (parser.getName().equalsIgnoreCase("file")
						&& files_item != null)
					files.add(files_item);
			}

			}

			eventType = parser.next();

		}

		return files;

	}

	public boolean DownloadAndSaveANAF(String PathToSaveFiles,
			ArrayList<FilesNameANAF> lsfiles) throws IOException,
			FiscalException {
		boolean ret = true;
		String encondedFileContent;
		byte[] decodedBuf;
		// Canonicalized once so every target can be compared against the resolved folder.
		File baseDir = new File(PathToSaveFiles + File.separatorChar)
				.getCanonicalFile();
		for (FilesNameANAF CurFile : lsfiles) {
			String target = PathToSaveFiles + File.separatorChar
					+ CurFile.saves;
			// A saves value such as "../x.bin" resolves outside the folder; that file is skipped
			// and the result becomes false while the loop goes on.
			if (!isInsideFolder(baseDir, new File(target).getCanonicalFile())) {
				ret = false;
				continue;
			}
			// A device error here propagates and stops the remaining downloads.
			encondedFileContent = ReadEncodedFileANAF(CurFile.name);
			decodedBuf = Base64.decode(encondedFileContent);
			// The result stays true only if no file was skipped and every save returned true.
			ret &= SaveFileANAF(target, decodedBuf);
		}

		return ret;
	}

	private static boolean isInsideFolder(File baseDir, File target) {
		String basePath = baseDir.getPath();
		// The trailing separator keeps "/data/out" from matching "/data/output/x"; the folder
		// itself does not count as inside.
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		return target.getPath().startsWith(basePath);
	}

	private static boolean SaveFileANAF(String fileName, byte[] decomressedData)
			throws IOException {

		// Empty data is not written and yields false.
		if (decomressedData.length < 1)
			return false;
		if (fileName == "")
			return false;
		File f = new File(fileName);
		if (!f.exists())
			f.createNewFile();
		// FileOutputStream truncates any existing file, so an old file of the same name is
		// overwritten.
		FileOutputStream fOut = new FileOutputStream(new File(fileName));

		BufferedOutputStream bos = new BufferedOutputStream(fOut);

		try {
			bos.write(decomressedData);
		} finally {
			// Closing the buffered stream flushes it and closes the underlying file stream, even
			// when write fails.
			bos.close();
		}

		return true;
	}

	public ArrayList<FilesNameANAF> ReadFileNamesANAF(String startNumber,
			String endNumber) throws XmlPullParserException, IOException,
			FiscalException {

		int[] Base64Len = new int[1];

		// up to 4 characters means Z report numbers, otherwise dates
		if (startNumber.length() <= 4
				&& endNumber.length() <= 4) {

			if (!(startNumber.matches(RegExpr._4digit) && endNumber
					.matches(RegExpr._4digit)
					&& Integer.valueOf(endNumber) <= MAX_Z_REPORTS &&

					Integer.valueOf(startNumber) <= MAX_Z_REPORTS))
				throw new IllegalArgumentException(
						"Wrong input parameter(from… to…:1-2500)");

		} else {

			if (!startNumber.matches(RegExpr._DD_MM_YY_HH_MM_SS))
				throw new IllegalArgumentException(
						"Wrong input parameter(from- DD-MM-YY hh:mm:ss)");
			if (!endNumber.matches(RegExpr._DD_MM_YY_HH_MM_SS))
				throw new IllegalArgumentException(
						"Wrong input parameter(to -DD-MM-YY hh:mm:ss)");

			/* Expects DD-MM-YY hh:mm:ss */

		}

		String xmlEncodedStr = this.readEncodedFileNamesANAF(startNumber ,
				endNumber , Base64Len);

		byte[] ar = Base64.decode(xmlEncodedStr);

		ByteArrayInputStream s = new ByteArrayInputStream(ar);

		// available() on a fresh ByteArrayInputStream is the decoded byte count, which must equal
		// the length the device reported.
		if (s.available() != Base64Len[0])
			throw new FiscalException(-101015, "ReadFileNamesANAF");
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();

		// A null encoding lets the parser detect the encoding from the XML itself.
		parser.setInput(s, null);

		return createFileListANAF(parser);

	}

	// END ANAF PART

}
