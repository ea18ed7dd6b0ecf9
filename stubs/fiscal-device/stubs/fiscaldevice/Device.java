/*
 * Holds the state of a simulated fiscal printer (variables, items, the open receipt, day totals, Z
 * records and the journal) and answers each numbered command through the switch in run. execute
 * turns the result into a "0\tfield..." reply or the negative error code alone, and turns any
 * other runtime exception into INVALID_SYNTAX. Unlike a real printer, nothing reaches paper.
 * Printed lines, and bracketed placeholders for logos, barcodes and stamps, are appended as UTF-8
 * text to the print file, or dropped when that file is null.
 */
package stubs.fiscaldevice;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the fiscal device STAND-IN: what it holds (variables, items, the open receipt, the day's
 * totals, the Z reports of its fiscal memory, the electronic journal) and one command table that
 * computes every answer from that state and the request. Choices the stand-in makes:
 * <ul>
 * <li>operators 1..30, operator n has password "n"; service password "1234"; 30 header changes;
 *   3000 items (100 on WP-65MX), item names up to 32 characters;</li>
 * <li>VAT groups "1".."7" (or "A".."G"); valVat holds a rate in hundredths ("1900" = 19 %, "10002" =
 *   group not used); command 83 takes percents ("19.00", "100.02" = not used), 51 changes; defaults
 *   19, 9, 5, 0, 0, F and G not used; departments and item groups 1..99 (department "0" = none);</li>
 * <li>discount type "0" none, "1" discount %, "2" discount sum, "3" surcharge %, "4" surcharge sum
 *   (FiscalSale.DiscountType's ordinals; its names are taken as well); payment mode "0" cash, "1" card, "2" credit,
 *   "3".."6" meal voucher, value voucher, voucher, modern payment, "7" other, "8" programmable name 0 (the
 *   app's payments page and FiscalSale.PaymentType), "9" foreign currency at ExchangeRate ("" = cash,
 *   "CASH" and "CARD" too); a negative price, quantity or PLU corrects (voids) an earlier sale;</li>
 * <li>SlipNumber and DocNumber are the journal's document numbers (nBon = the next one); nZreport is
 *   the last Z report; a fiscal receipt is found in the journal as Z number + 4 digits (its number in
 *   that Z), a Z report by its Z number, other documents by their document number;</li>
 * <li>94/95 variant: last digit 1 = detailed, first digit 1 (10, 11) = kept for reading with 95 V0v2
 *   instead of printed; 125 log "10" = the Z reports with two SHA-256 lines each, "20" = the journal of
 *   a Z range; 70 type "0"/"1" cash in/out, "2"/"3" the same in foreign currency, amount 0 only reads;</li>
 * <li>uploads: a profile (205) is text lines "Name=Value" for ProfileType, Profile_startDate,
 *   Profile_endDate, isMresetFileActivated; Chechsum is the byte sum (low 16 bits) of a chunk, at STOPP
 *   of the whole file; a logo counts after "UPDATE" or a 202 "RESTART", a stamp after
 *   "UPDATE" or "STOPP"; 127 "1" names the stamp, "0" prints it.</li>
 * </ul>
 */
final class Device {

    /** Error reply: a negative ErrorCode present in FiscalException's tables. */
    static final class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Err(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    static final int NO_MORE_DATA = -100003, ELEMENT_NOT_FOUND = -100004, NOT_FOUND = -100005, FM_EMPTY_RANGE = -100110,
            BAD_FORMAT = -101010, ACCESS_DENIED = -101014, WRONG_OPER_PW = -102002, ID_EMPTY = -102003,
            HEADER_EMPTY = -102010, PLU_HAS_TURNOVER = -103004, BARCODE_EXISTS = -103002, ITEMS_FULL = -103003,
            Z_NEEDED = -104000, SERVICE_NEEDED = -104002, FORBIDDEN = -104003, EJ_NO_RECORD = -105000,
            BAD_PROFILE = -107501, FISCALIZED = -110105, PLU_NOT_FOUND = -111004, RECEIPT_OPEN = -111015,
            PAYMENT_STARTED = -111018, NOT_IN_RECEIPT = -111023, PRICE_TOO_BIG = -111033, NONFISCAL_OPEN = -111046,
            FISCAL_OPEN = -111047, NOT_PAID = -111050, FOREIGN_DISABLED = -111057, CASH_SHORT = -111059,
            PAY_FORBIDDEN = -111061, EMPTY_RECEIPT = -111065, PRICE_TYPE = -111069, INVALID_COMMAND = -112000,
            INVALID_SYNTAX = -112001, NOT_PERMITTED = -112002, WRONG_DATE = -112004;

    static int badSyntax(int param) {
        return -112100 - param;
    }

    static int badValue(int param) {
        return -112200 - param;
    }

    private static final int OPERATORS = 30, MAX_CHANGES = 30, MAX_VAT_CHANGES = 51, FM_RECORDS = 2500, NAME_LEN = 32, B64_CHUNK = 180;
    private static final String LETTERS = "ABCDEFGH";
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("dd-MM-yy HH:mm:ss");
    private static final DateTimeFormatter DT4 = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd-MM-yy");
    /** Counters kept per day and per operator (the order of command 112's reply). */
    private static final int NUM = 0, SUM = 1, QSUR = 2, SSUR = 3, QDIS = 4, SDIS = 5, QSURV = 6, SSURV = 7, QDISV = 8,
            SDISV = 9, QVOID = 10, SVOID = 11, QANUL = 12, SANUL = 13;

    /** A journal document; its lines are what was printed. */
    static final class Doc {
        int no, type, z, inZ;
        boolean cash;
        LocalDateTime date;
        final List<String> lines = new ArrayList<>();
    }

    static final class Item {
        int plu, vat, dept, group, priceType, unit;
        long price, stock, turnover, sold;
        String name, associated = "", sgr = "0";
        String[] bar = {"", "", "", ""};
    }

    static final class Sale {
        String key;
        Item item;
        long price, qty, value;
        int vat, dept;
    }

    static final class Receipt {
        Doc doc;
        int op;
        boolean invoice, paying;
        long total, paid, foreign;
        final List<Sale> sales = new ArrayList<>();
        final long[] group = new long[8], t = new long[14], pay = new long[10];
    }

    /** The totals of the open day (cleared by a Z report). */
    static final class Day {
        final long[] group = new long[8], invGroup = new long[8], t = new long[14], pay = new long[10];
        long foreign, cash, cashIn, cashOut, fCash, fCashIn, fCashOut, invSum, invVat;
        final Map<Integer, long[]> dept = new TreeMap<>(), itemGroup = new TreeMap<>(), ops = new TreeMap<>();

        boolean isEmpty() {
            return t[NUM] == 0 && t[QANUL] == 0 && cashIn == 0 && cashOut == 0 && fCashIn == 0 && fCashOut == 0;
        }
    }

    /** A Z report in the fiscal memory. */
    static final class ZRec {
        int no;
        LocalDateTime date;
        long[] group;
        String[] rates;
        long receipts, total;
        Doc doc;
    }

    private final String model;
    private final File printFile;
    private final int maxItems;

    private Vars vars;
    private long clockOffset;
    private boolean service;
    private String servicePassword, taxNumber;
    private LocalDateTime fiscalizedAt;
    private LocalDateTime vatDate;
    private final String[] headerBuf = new String[10];
    private TreeMap<Integer, Item> items;
    private Receipt receipt;
    private Doc nonFiscal;
    private Day day;
    private int fiscalInZ, lastFiscalNo;
    private List<Doc> journal;
    private List<ZRec> fm;
    private List<String> fmEvents, serviceEvents;
    private Map<String, byte[]> stamps;
    private byte[] logo, stamp;
    private final String[] display = {"", ""};
    private final Map<Integer, java.io.ByteArrayOutputStream> upload = new HashMap<>();
    private final Map<Integer, byte[]> uploaded = new HashMap<>();
    private List<String> fmLines, logLines;
    private Doc selDoc;
    private List<String> selLines;
    private String selKey;
    private int selLine;
    private byte[] anaf;
    private int anafPos = -1;
    private int itemCursor, itemStep;

    Device(String model, File printFile) {
        this.model = model;
        this.printFile = printFile;
        this.maxItems = model.equals("WP-65MX") ? 100 : 3000;
        reset();
    }

    /** Fresh device (also command 253 V3v0). */
    private void reset() {
        vars = new Vars(maxItems);
        clockOffset = 0;
        service = false;
        servicePassword = "1234";
        taxNumber = "";
        fiscalizedAt = null;
        itemStep = 0;
        vatDate = now().truncatedTo(ChronoUnit.SECONDS);
        Arrays.fill(headerBuf, null);
        items = new TreeMap<>();
        receipt = null;
        nonFiscal = null;
        day = new Day();
        fiscalInZ = 0;
        lastFiscalNo = 0;
        journal = new ArrayList<>();
        fm = new ArrayList<>();
        fmEvents = new ArrayList<>();
        serviceEvents = new ArrayList<>();
        stamps = new HashMap<>();
        logo = null;
        stamp = null;
        upload.clear();
        uploaded.clear();
        fmLines = null;
        logLines = null;
        selDoc = null;
        anaf = null;
    }

    /** Request DATA "variant\tversion\targ\t..."; empty DATA is variant 0, version 0, no arguments. */
    static final class Req {
        final String vv;
        final String[] a;

        Req(String data) {
            String[] f = data.isEmpty() ? new String[0] : data.split("\t", -1);
            int n = f.length;
            if (n > 0 && data.endsWith("\t")) n--;
            vv = (n > 0 ? f[0] : "0") + "." + (n > 1 ? f[1] : "0");
            a = n > 2 ? Arrays.copyOfRange(f, 2, n) : new String[0];
        }

        String a(int i) {
            return i < a.length ? a[i] : "";
        }
    }

    boolean isSlow(int cmd) {
        return cmd == 39 || cmd == 56 || cmd == 60 || cmd == 69 || cmd == 70 || cmd == 71 || cmd == 94 || cmd == 105
                || cmd == 111 || cmd == 149;
    }

    /**
     * Only two bits are ever set: byte 2 bit 5 while a non-fiscal receipt is open, and byte 4 bit
     * 2 once IDnumber is set. Every other bit stays 0 in this stub whatever the device state,
     * unlike a real printer, which reports further states in other bits.
     */
    byte[] statusBytes(int n) {
        byte[] b = new byte[n];
        if (nonFiscal != null) b[2] |= 0x20;
        if (!vars.get("IDnumber").isEmpty()) b[4] |= 0x04;
        return b;
    }

    /** One request: "0\tfield\t..." or the negative ErrorCode alone. */
    synchronized String execute(int cmd, String data) {
        try {
            List<String> out = run(cmd, new Req(data));
            StringBuilder sb = new StringBuilder("0");
            for (String s : out) sb.append('\t').append(s);
            return sb.toString();
        } catch (Err e) {
            return String.valueOf(e.code);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return String.valueOf(INVALID_SYNTAX);
        }
    }

    private List<String> run(int cmd, Req r) {
        switch (cmd) {
            case 33: display[0] = ""; display[1] = ""; return none();
            case 35: display[1] = r.a(0); return none();
            case 47: display[0] = r.a(0); return none();
            case 38: return openNonFiscal();
            case 39: return closeNonFiscal();
            case 42: return nonFiscalText(r);
            case 43: return header(r);
            case 44: return feed(r);
            case 46: printRaw("[CUT]"); return none();
            case 48: return openFiscal(r);
            case 49: return sale(r.a(0), vatGroup(r.a(1), 2), money(r.a(2), 3), qty(r.a(3), 4), r.a(4), r.a(5), 5,
                    intArg(r.a(6).isEmpty() ? "0" : r.a(6), 7, 0, 99), null);
            case 50: return List.of(vatDate.format(DT4));
            case 51: return subtotal(r);
            case 53: return payment(r);
            case 54: requireReceipt(); emit(r.a(0)); return none();
            case 56: return closeFiscal();
            case 58: return salePlu(r);
            case 60: return cancel();
            case 61: return setClock(r);
            case 62: return List.of(now().format(DT));
            case 64: return List.of(lastRecordDate() == null ? "" : lastRecordDate().format(DT));
            case 65: return vatSums(r);
            case 69: return report(r.a(0));
            case 70: return cash(r);
            case 71: return info(r.a(0));
            case 72: return fiscalize(r);
            case 74: return none();
            case 76: return receiptStatus();
            case 83: return vatRates(r);
            case 84: return barcode(r);
            case 87: return totalsOf(day.itemGroup, "ItemGroups_name", r.a(0), true);
            case 88: return totalsOf(day.dept, "Dept_name", r.a(0), false);
            case 89: return List.of(String.valueOf(FM_RECORDS - fm.size() - fmEvents.size()));
            case 90: return List.of(r.a(0).isEmpty() ? model : vars.get("FMnumber"));
            case 91: return serial(r.a(0));
            case 92: return separator(r.a(0));
            case 94: return fmReport(r.a(0), zRecsByDate(r.a(1), r.a(2)));
            case 95: return r.vv.equals("0.2") ? next(fmLines) : fmReport(r.a(0), zRecsByNumber(r.a(1), r.a(2)));
            case 99: return List.of(taxNumber);
            case 101: return operPassword(r);
            case 105: return operReport(r);
            case 107: return items(r);
            case 110: return dayInfo(r);
            case 111: return pluReport(r);
            case 112: return List.of(texts(opTotals(intArg(r.a(0), 1, 1, OPERATORS)), 14));
            case 124: return search(r);
            case 125: return journal(r);
            case 127: return stampOperation(r);
            case 128: return anaf(r);
            case 149: return mode(r.a(0));
            case 165: return serviceEvent(r);
            case 201: case 202: case 203: case 204: case 205: return upload(cmd, r.a(0));
            case 253: return servicePassword(r);
            case 255: return List.of(vars.access(r.a(0), r.a(1), r.a.length > 2 ? r.a(2) : null)); // (name, index) reads, (name, index, value) writes
            default: throw new Err(INVALID_COMMAND);
        }
    }

    // ---------------------------------------------------------------- printing and documents

    /** Appends to the print file (the paper). */
    private void printRaw(String... lines) {
        if (printFile == null) return;
        try {
            Files.write(printFile.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Prints a line and adds it to the open document, if any. */
    private void emit(String line) {
        String s = line.trim();
        int cols = vars.getInt("PrintColumns");
        if (s.length() > cols) s = s.substring(0, cols);
        if (s.isEmpty()) return;
        printRaw(s);
        Doc d = receipt != null ? receipt.doc : nonFiscal;
        if (d != null) d.lines.add(s);
    }

    private String row(String left, String right) {
        int cols = vars.getInt("PrintColumns");
        int room = Math.max(1, cols - right.length() - 1);
        if (left.length() > room) left = left.substring(0, room);
        return left + " ".repeat(Math.max(1, cols - left.length() - right.length())) + right;
    }

    private Doc newDoc(int type) {
        Doc d = new Doc();
        d.no = Integer.parseInt(vars.get("nBon"));
        vars.set("nBon", String.valueOf(d.no + 1));
        d.type = type;
        d.z = currentZ();
        d.date = now().truncatedTo(ChronoUnit.SECONDS);
        return d;
    }

    private void docHeader() {
        boolean after = vars.getInt("LogoPrintAfterFooter") == 1;
        if (vars.getInt("LogoPrint") == 1 && logo != null && !after) printRaw("[LOGO " + logo.length + " bytes]");
        for (int i = 0; i < 10; i++) emit(vars.get("Header", i));
        if (vars.getInt("Fiscalized") == 1) emit(taxNumber);
        if (vars.getInt("EcrMode") == 3) emit("*** TRAINING ***");
    }

    private void docTrailer(Doc d, String kind) {
        for (int i = 0; i < 10; i++) emit(vars.get("Footer", i));
        emit(row("Z: " + pad4(d.z) + "  NR: " + pad4(d.type == 1 || d.type == 3 ? d.inZ : d.no), d.date.format(DT)));
        emit(row("ID: " + vars.get("IDnumber"), "DOC: " + d.no));
        emit(kind);
        if (vars.getInt("LogoPrint") == 1 && logo != null && vars.getInt("LogoPrintAfterFooter") == 1) {
            printRaw("[LOGO " + logo.length + " bytes]");
        }
    }

    // ---------------------------------------------------------------- receipts

    private List<String> openNonFiscal() {
        if (receipt != null) throw new Err(FISCAL_OPEN);
        if (nonFiscal != null) throw new Err(NONFISCAL_OPEN);
        nonFiscal = newDoc(4);
        docHeader();
        emit("BON NEFISCAL");
        return List.of(String.valueOf(nonFiscal.no));
    }

    private List<String> nonFiscalText(Req r) {
        if (nonFiscal == null) throw new Err(NOT_PERMITTED);
        emit(r.a(0));
        if (r.a(3).equals("1")) display[0] = r.a(0);
        return none();
    }

    private List<String> closeNonFiscal() {
        if (nonFiscal == null) throw new Err(NOT_PERMITTED);
        Doc d = nonFiscal;
        docTrailer(d, "BON NEFISCAL");
        nonFiscal = null;
        journal.add(d);
        return List.of(String.valueOf(d.no));
    }

    private void requireReceipt() {
        if (receipt == null) throw new Err(NOT_PERMITTED);
    }

    private List<String> openFiscal(Req r) {
        if (receipt != null) throw new Err(FISCAL_OPEN);
        if (nonFiscal != null) throw new Err(NONFISCAL_OPEN);
        int op = intArg(r.a(0), 1, 1, OPERATORS);
        if (!r.a(1).equals(vars.get("OperPasw", op - 1))) throw new Err(WRONG_OPER_PW);
        intArg(r.a(2), 3, 1, 99999);
        if (!r.a(3).isEmpty() && !r.a(3).equals("I")) throw new Err(badValue(4));
        boolean invoice = r.a(3).equals("I");
        if (invoice && r.a(4).trim().isEmpty()) throw new Err(badValue(5));
        checkClock();
        Receipt rc = new Receipt();
        rc.op = op;
        rc.invoice = invoice;
        rc.doc = newDoc(invoice ? 3 : 1);
        rc.doc.inZ = ++fiscalInZ;
        vars.set("nFBon", String.valueOf(Integer.parseInt(vars.get("nFBon")) + 1));
        vars.set("CurrClerk", String.valueOf(op));
        receipt = rc;
        docHeader();
        if (invoice) {
            emit("FACTURA");
            emit("CIF CLIENT: " + r.a(4).trim());
        }
        emit(row("OPERATOR " + op, vars.get("OperName", op - 1)));
        return List.of(String.valueOf(rc.doc.no));
    }

    private List<String> salePlu(Req r) {
        int plu = intArg(r.a(0), 1, -maxItems, maxItems);
        Item it = items.get(Math.abs(plu));
        if (it == null) throw new Err(PLU_NOT_FOUND);
        long q = qty(r.a(1), 2);
        long price = it.price;
        if (!r.a(2).trim().isEmpty()) {
            price = money(r.a(2), 3);
            if (it.priceType == 0 && price != it.price) throw new Err(PRICE_TYPE);
            if (it.priceType == 2 && price > it.price) throw new Err(PRICE_TOO_BIG);
        }
        if (plu < 0) q = -Math.abs(q);
        return sale(it.name, it.vat, price, q, r.a(3), r.a(4), 4, it.dept, it);
    }

    /** Sale of one line (49 and 58); a negative price or quantity voids an earlier equal sale. */
    private List<String> sale(String name, int vat, long price, long q, String discType, String discValue, int discParam,
                              int dept, Item item) {
        requireReceipt();
        if (receipt.paying) throw new Err(PAYMENT_STARTED);
        if (name.trim().isEmpty()) throw new Err(badValue(1));
        boolean isVoid = price < 0 || q < 0;
        long value = BigDecimal.valueOf(Math.abs(price)).multiply(BigDecimal.valueOf(Math.abs(q)))
                .divide(BigDecimal.valueOf(1000), 0, RoundingMode.HALF_UP).longValueExact();
        String key = (item != null ? "P" + item.plu : "N" + name) + "/" + Math.abs(price) + "/" + vat;
        Sale s = new Sale();
        s.key = key;
        s.item = item;
        s.price = Math.abs(price);
        s.vat = vat;
        s.dept = dept;
        int kind = discountKind(discType, discParam);
        if (isVoid) {
            long sold = 0;
            for (Sale x : receipt.sales) if (x.key.equals(key)) sold += x.qty;
            if (sold < Math.abs(q)) throw new Err(NOT_IN_RECEIPT);
            s.qty = -Math.abs(q);
            s.value = -value;
            receipt.t[QVOID]++;
            receipt.t[SVOID] += value;
            emit("CORECTIE " + name);
            emit(row(qtyText(Math.abs(q)) + " x " + money(s.price), "-" + money(value) + " " + LETTERS.charAt(vat)));
        } else {
            long adj = adjustment(value, kind, discValue, discParam + 1);
            s.qty = q;
            s.value = value + adj;
            emit(name);
            emit(row(qtyText(q) + " x " + money(s.price), money(value) + " " + LETTERS.charAt(vat)));
            if (adj != 0) emit(row(discountName(kind, discValue), money(adj)));
        }
        receipt.sales.add(s);
        receipt.total += s.value;
        receipt.group[vat] += s.value;
        return none();
    }

    private List<String> subtotal(Req r) {
        requireReceipt();
        int kind = discountKind(r.a(2), 3);
        if (kind != 0) {
            if (receipt.paying) throw new Err(PAYMENT_STARTED);
            if (receipt.total <= 0) throw new Err(EMPTY_RECEIPT);
            long adj = adjustment(receipt.total, kind, r.a(3), 4);
            // spread over the VAT groups in proportion, the rest on the largest one
            int largest = 0;
            long spread = 0;
            for (int g = 0; g < 8; g++) {
                if (receipt.group[g] > receipt.group[largest]) largest = g;
                long part = adj * receipt.group[g] / receipt.total;
                receipt.group[g] += part;
                spread += part;
            }
            receipt.group[largest] += adj - spread;
            receipt.total += adj;
            if (r.a(0).equals("1")) emit(row("SUBTOTAL", money(receipt.total - adj)));
            emit(row(discountName(kind, r.a(3)), money(adj)));
        }
        if (r.a(0).equals("1")) emit(row("SUBTOTAL", money(receipt.total)));
        if (r.a(1).equals("1")) {
            display[0] = "SUBTOTAL";
            display[1] = money(receipt.total);
        }
        return List.of(money(receipt.total));
    }

    private List<String> payment(Req r) {
        requireReceipt();
        if (receipt.sales.isEmpty()) throw new Err(EMPTY_RECEIPT);
        if (receipt.paying && receipt.paid >= receipt.total) throw new Err(NOT_PERMITTED);
        String m = r.a(0).trim();
        int mode = m.isEmpty() || m.equalsIgnoreCase("CASH") ? 0 : m.equalsIgnoreCase("CARD") ? 1 : intArg(m, 1, 0, 9);
        if (mode >= 1 && mode <= 8 && vars.get("Payment_forbidden", mode).equals("1")) throw new Err(PAY_FORBIDDEN);
        long rest = receipt.total - receipt.paid;
        long amount, local;
        if (mode == 9) {
            BigDecimal rate = new BigDecimal(vars.get("ExchangeRate").trim());
            if (rate.signum() <= 0) throw new Err(FOREIGN_DISABLED);
            amount = r.a(1).trim().isEmpty()
                    ? BigDecimal.valueOf(Math.max(rest, 0)).divide(rate, 0, RoundingMode.UP).longValueExact()
                    : money(r.a(1), 2);
            local = BigDecimal.valueOf(amount).multiply(rate).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } else {
            amount = r.a(1).trim().isEmpty() ? Math.max(rest, 0) : money(r.a(1), 2);
            local = amount;
            if (mode != 0 && local > rest) throw new Err(CASH_SHORT);
        }
        if (amount < 0 || (amount == 0 && rest > 0)) throw new Err(badValue(2));
        receipt.paying = true;
        if (mode == 9) receipt.foreign += amount;
        receipt.paid += local;
        receipt.pay[mode] += local;
        emit(row(payName(mode), money(amount) + (mode == 9 ? " " + vars.get("CurrNameForeign") : "")));
        if (receipt.paid >= receipt.total) {
            long change = receipt.paid - receipt.total;
            if (change > 0) emit(row("REST", money(change)));
            return List.of("D", money(change));
        }
        return List.of("R", money(receipt.total - receipt.paid));
    }

    private String payName(int mode) {
        switch (mode) {
            case 0: return "NUMERAR";
            case 1: return "CARD";
            case 2: return "CREDIT";
            case 3: return "TICHETE MASA";
            case 4: return "TICHETE VALORICE";
            case 5: return "VOUCHER";
            case 6: return "PLATA MODERNA";
            case 7: return "ALTE METODE";
            case 9: return "VALUTA";
            default: return vars.get("PayNamePgmbl", 0);
        }
    }

    private List<String> closeFiscal() {
        requireReceipt();
        Receipt rc = receipt;
        if (rc.sales.isEmpty()) throw new Err(EMPTY_RECEIPT);
        if (rc.paid < rc.total) throw new Err(NOT_PAID);
        emit(row("TOTAL", money(rc.total)));
        long vatTotal = 0;
        for (int g = 0; g < 7; g++) {
            if (rc.group[g] == 0) continue;
            long v = vat(rc.group[g], vars.get("valVat", g));
            vatTotal += v;
            emit(row("TVA " + LETTERS.charAt(g) + " " + pct(vars.get("valVat", g)), money(v)));
        }
        emit(row("TOTAL TVA", money(vatTotal)));
        if (vars.getInt("ItemsCount") == 1) emit(row("ARTICOLE", String.valueOf(rc.sales.size())));
        docTrailer(rc.doc, rc.invoice ? "FACTURA FISCALA" : "BON FISCAL");
        if (vars.getInt("EcrMode") != 3) {
            rc.t[NUM] = 1;
            rc.t[SUM] = rc.total;
            rc.pay[0] -= rc.paid - rc.total;          // the change leaves the drawer
            add(day.t, rc.t);
            add(opTotals(rc.op), rc.t);
            add(day.group, rc.group);
            add(day.pay, rc.pay);
            day.foreign += rc.foreign;
            day.cash += rc.pay[0];
            day.fCash += rc.foreign;
            if (rc.invoice) {
                day.invSum += rc.total;
                add(day.invGroup, rc.group);
                for (int g = 0; g < 7; g++) day.invVat += vat(rc.group[g], vars.get("valVat", g));
            }
            for (Sale s : rc.sales) {
                if (s.dept > 0) count(day.dept, s.dept, s.value);
                if (s.item != null) {
                    count(day.itemGroup, s.item.group, s.value);
                    s.item.turnover += s.value;
                    s.item.sold += s.qty;
                    s.item.stock -= s.qty;
                }
            }
        }
        journal.add(rc.doc);
        lastFiscalNo = rc.doc.no;
        receipt = null;
        return List.of(String.valueOf(rc.doc.no));
    }

    private List<String> cancel() {
        requireReceipt();
        if (receipt.paying) throw new Err(PAYMENT_STARTED);
        emit(row("ANULAT", money(receipt.total)));
        docTrailer(receipt.doc, "BON FISCAL ANULAT");
        long[] t = new long[14];
        t[QANUL] = 1;
        t[SANUL] = receipt.total;
        add(day.t, t);
        add(opTotals(receipt.op), t);
        journal.add(receipt.doc);
        lastFiscalNo = receipt.doc.no;
        receipt = null;
        return none();
    }

    private List<String> receiptStatus() {
        if (receipt == null) return List.of("0", String.valueOf(lastFiscalNo), "0", money(0), money(0));
        return List.of("1", String.valueOf(receipt.doc.no), String.valueOf(receipt.sales.size()), money(receipt.total),
                money(receipt.paid));
    }

    private List<String> cash(Req r) {
        int type = intArg(r.a(0), 1, 0, 3);
        long amount = money(r.a(1), 2);
        if (amount < 0) throw new Err(badValue(2));
        boolean foreign = type >= 2, in = type % 2 == 0;
        if (amount > 0) {
            if (receipt != null) throw new Err(FISCAL_OPEN);
            if (nonFiscal != null) throw new Err(NONFISCAL_OPEN);
            if (!in && amount > (foreign ? day.fCash : day.cash)) throw new Err(CASH_SHORT);
            Doc d = newDoc(4);
            d.cash = true;
            nonFiscal = d;
            docHeader();
            emit(row(in ? "SUMA INTRODUSA" : "SUMA SCOASA", money(amount) + " "
                    + vars.get(foreign ? "CurrNameForeign" : "CurrNameLocal")));
            docTrailer(d, "BON NEFISCAL");
            nonFiscal = null;
            journal.add(d);
            long signed = in ? amount : -amount;
            if (foreign) {
                day.fCash += signed;
                if (in) day.fCashIn += amount; else day.fCashOut += amount;
            } else {
                day.cash += signed;
                if (in) day.cashIn += amount; else day.cashOut += amount;
            }
        }
        return foreign ? List.of(money(day.fCash), money(day.fCashIn), money(day.fCashOut))
                : List.of(money(day.cash), money(day.cashIn), money(day.cashOut));
    }

    private List<String> feed(Req r) {
        int n = intArg(r.a(0), 1, 1, 99);
        String[] blank = new String[n];
        Arrays.fill(blank, "");
        printRaw(blank);
        return none();
    }

    private List<String> barcode(Req r) {
        String code = r.a(0);
        switch (r.vv) {
            case "0.0":
                if (!code.matches("\\d{7,8}")) throw new Err(badValue(1));
                printRaw("[EAN8 " + code + "]");
                break;
            case "0.1":
                if (code.isEmpty() || code.length() > 40 || !code.matches("\\p{Print}+")) throw new Err(badValue(1));
                printRaw((code.matches("\\d{12,13}") ? "[EAN13 " : "[CODE128 ") + code + "]");
                break;
            case "1.3":
                if (code.isEmpty() || code.length() > 400) throw new Err(badValue(1));
                intArg(r.a(1), 2, 0, 9);
                printRaw("[QR " + code + "]");
                break;
            default:
                throw new Err(INVALID_COMMAND);
        }
        return none();
    }

    private List<String> separator(String type) {
        int cols = vars.getInt("PrintColumns");
        switch (intArg(type, 1, 1, 4)) {
            case 1: emit("-".repeat(cols)); break;
            case 2: emit("- ".repeat(cols / 2)); break;
            case 3: emit("=".repeat(cols)); break;
            default: emit("*".repeat(cols)); break;
        }
        return none();
    }

    // ---------------------------------------------------------------- reports and totals

    private List<String> report(String type) {
        if (!type.matches("[XZDGPJHV]")) throw new Err(badValue(1));
        requireIdle();
        boolean z = type.equals("Z");
        Day d = day;
        Doc doc = z ? newDoc(2) : null;
        if (z) nonFiscal = doc;
        for (int i = 0; i < 10; i++) emit(vars.get("Header", i));
        switch (type) {
            case "D":
                emit("RAPORT DEPARTAMENTE");
                d.dept.forEach((k, v) -> emit(row(vars.get("Dept_name", k - 1), v[0] + " / " + money(v[1]))));
                break;
            case "G":
                emit("RAPORT GRUPE ARTICOLE");
                d.itemGroup.forEach((k, v) -> emit(row(vars.get("ItemGroups_name", k - 1), v[0] + " / " + money(v[1]))));
                break;
            case "P":
                emit("RAPORT PLATI");
                for (int m = 0; m < 10; m++) if (d.pay[m] != 0) emit(row(payName(m), money(d.pay[m])));
                break;
            case "J":
                emit("RAPORT OPERATORI");
                d.ops.forEach((k, v) -> emit(row(vars.get("OperName", k - 1), v[NUM] + " / " + money(v[SUM]))));
                break;
            case "H":
                emit("RAPORT ORAR");
                Map<Integer, long[]> hours = new TreeMap<>();
                for (Doc x : journal) {
                    if (x.z == currentZ() && (x.type == 1 || x.type == 3)) count(hours, x.date.getHour(), 0);
                }
                hours.forEach((h, v) -> emit(row(String.format("%02d:00-%02d:59", h, h), v[0] + " BONURI")));
                break;
            case "V":
                emit("RAPORT COTE TVA");
                for (int g = 0; g < 7; g++) emit(row("TVA " + LETTERS.charAt(g), pct(vars.get("valVat", g))));
                break;
            default:
                emit(z ? "RAPORT Z" : "RAPORT X");
                break;
        }
        long total = 0;
        for (int g = 0; g < 7; g++) {
            if (d.group[g] == 0) continue;
            total += d.group[g];
            emit(row("TOTAL " + LETTERS.charAt(g) + " " + pct(vars.get("valVat", g)), money(d.group[g])));
            emit(row("TVA " + LETTERS.charAt(g), money(vat(d.group[g], vars.get("valVat", g)))));
        }
        emit(row("TOTAL", money(total)));
        emit(row("BONURI FISCALE", String.valueOf(d.t[NUM])));
        emit(row("BONURI ANULATE", d.t[QANUL] + " / " + money(d.t[SANUL])));
        emit(row("NUMERAR IN SERTAR", money(d.cash)));
        int nRep = currentZ();
        List<String> totals = new ArrayList<>(List.of(String.valueOf(nRep)));
        for (int g = 0; g < 6; g++) totals.add(money(d.group[g] - d.invGroup[g]));
        totals.addAll(List.of(money(d.group[6] + d.group[7] - d.invGroup[6] - d.invGroup[7]), money(d.invSum), money(d.invVat)));
        if (z) {
            docTrailer(doc, "RAPORT Z");
            nonFiscal = null;
            journal.add(doc);
            ZRec rec = new ZRec();
            rec.no = nRep;
            rec.date = doc.date;
            rec.group = d.group.clone();
            rec.rates = new String[7];
            for (int g = 0; g < 7; g++) rec.rates[g] = vars.get("valVat", g);
            rec.receipts = d.t[NUM];
            rec.total = total;
            rec.doc = doc;
            fm.add(rec);
            vars.set("nZreport", String.valueOf(nRep));
            vars.set("LastValiddate", doc.date.format(DT));
            day = new Day();
            fiscalInZ = 0;
            if (vars.getInt("EcrPluDailyClearing") == 1) {
                for (Item it : items.values()) {
                    it.turnover = 0;
                    it.sold = 0;
                }
            }
        } else {
            emit(row(now().format(DT), "RAPORT " + type));
        }
        return totals;
    }

    private List<String> vatSums(Req r) {
        int type = intArg(r.a(0), 1, 0, 3);
        List<String> out = new ArrayList<>(List.of(String.valueOf(currentZ())));
        for (int g = 0; g < 8; g++) {
            out.add(money(type % 2 == 0 ? day.group[g] : g < 7 ? vat(day.group[g], vars.get("valVat", g)) : 0));
        }
        return out;
    }

    private List<String> totalsOf(Map<Integer, long[]> map, String nameVar, String arg, boolean nameFirst) {
        int n = intArg(arg, 1, 1, 99);
        long[] v = map.getOrDefault(n, new long[2]);
        String name = vars.get(nameVar, n - 1);
        return nameFirst ? List.of(name, String.valueOf(v[0]), money(v[1]))
                : List.of(String.valueOf(v[0]), money(v[1]), name);
    }

    private List<String> dayInfo(Req r) {
        long[] t = day.t;
        switch (r.vv) {
            case "0.0":
                List<String> out = new ArrayList<>();
                for (int m = 0; m < 9; m++) out.add(money(day.pay[m]));
                out.add(money(day.foreign));
                return out;
            case "0.1": return List.of(String.valueOf(t[NUM]), money(t[SUM]));
            case "0.2": return List.of(String.valueOf(t[QSUR] + t[QSURV]), money(t[SSUR] + t[SSURV]),
                    String.valueOf(t[QDIS] + t[QDISV]), money(t[SDIS] + t[SDISV]));
            case "0.3": return List.of(String.valueOf(t[QVOID]), money(t[SVOID]), String.valueOf(t[QANUL]), money(t[SANUL]));
            default: throw new Err(INVALID_COMMAND);
        }
    }

    private long[] opTotals(int op) {
        return day.ops.computeIfAbsent(op, k -> new long[14]);
    }

    private List<String> operReport(Req r) {
        requireIdle();
        int from = intArg(r.a(0), 1, 1, OPERATORS);
        int to = r.a(1).isEmpty() ? from : intArg(r.a(1), 2, from, OPERATORS);
        emit("RAPORT OPERATORI");
        for (int op = from; op <= to; op++) {
            long[] t = opTotals(op);
            emit(row(op + " " + vars.get("OperName", op - 1), t[NUM] + " / " + money(t[SUM])));
            emit(row("REDUCERI", t[QDIS] + t[QDISV] + " / " + money(t[SDIS] + t[SDISV])));
            emit(row("ADAOSURI", t[QSUR] + t[QSURV] + " / " + money(t[SSUR] + t[SSURV])));
            emit(row("CORECTII", t[QVOID] + " / " + money(t[SVOID])));
            emit(row("ANULARI", t[QANUL] + " / " + money(t[SANUL])));
            if (r.a(2).equals("1")) Arrays.fill(t, 0);
        }
        return none();
    }

    private List<String> pluReport(Req r) {
        requireIdle();
        int type = intArg(r.a(0), 1, 0, 2);
        int from = r.a(1).trim().isEmpty() ? 1 : intArg(r.a(1), 2, 1, maxItems);
        int to = r.a(2).trim().isEmpty() ? maxItems : intArg(r.a(2), 3, from, maxItems);
        emit(type == 0 ? "RAPORT ARTICOLE" : type == 2 ? "RAPORT VANZARI ARTICOLE" : "RAPORT STOCURI");
        for (Item it : items.subMap(from, true, to, true).values()) {
            if (type == 2 && it.turnover == 0) continue;
            emit(it.plu + " " + it.name);
            emit(row(type == 0 ? money(it.price) + " " + LETTERS.charAt(it.vat) : type == 2 ? qtyText(it.sold) : "STOC",
                    type == 2 ? money(it.turnover) : qtyText(it.stock)));
        }
        return none();
    }

    private List<String> info(String type) {
        requireIdle();
        switch (type) {
            case "0":
                emit("INFORMATII GENERALE");
                emit(row("MODEL", model));
                emit(row("ID", vars.get("IDnumber")));
                emit(row("MF", vars.get("FMnumber")));
                emit(row("FISCALIZAT", vars.get("Fiscalized").equals("1") ? "DA" : "NU"));
                emit(row("ULTIMUL Z", vars.get("nZreport")));
                emit(row("INREGISTRARI MF LIBERE", String.valueOf(FM_RECORDS - fm.size() - fmEvents.size())));
                emit(row("EVENIMENTE SERVICE", String.valueOf(serviceEvents.size())));
                emit(row("DATA", now().format(DT)));
                break;
            case "1":
                emit("COTE TVA");
                for (int g = 0; g < 7; g++) emit(row("TVA " + LETTERS.charAt(g), pct(vars.get("valVat", g))));
                emit(row("DIN", vatDate.format(DT)));
                break;
            case "5":
                emit("METODE DE PLATA");
                for (int m = 0; m < 10; m++) {
                    emit(row(m + " " + payName(m), m >= 1 && m <= 8 && vars.get("Payment_forbidden", m).equals("1")
                            ? "INTERZISA" : "PERMISA"));
                }
                break;
            default:
                throw new Err(badValue(1));
        }
        return none();
    }

    // ---------------------------------------------------------------- configuration

    private List<String> header(Req r) {
        switch (r.vv) {
            case "0.0":
                int line = intArg(r.a(0), 1, 1, 10);
                if (r.a(1).length() > vars.getInt("PrintColumns")) throw new Err(badValue(2));
                headerBuf[line - 1] = r.a(1);
                return none();
            case "1.1":
                return List.of(String.valueOf(MAX_CHANGES), vars.get("nHeaderChanges"));
            case "2.0":
                boolean changed = false;
                for (int i = 0; i < 10; i++) changed |= headerBuf[i] != null && !headerBuf[i].equals(vars.get("Header", i));
                if (changed) {
                    requireZeroDay();
                    int n = Integer.parseInt(vars.get("nHeaderChanges"));
                    if (n >= MAX_CHANGES) throw new Err(FORBIDDEN);
                    for (int i = 0; i < 10; i++) if (headerBuf[i] != null) vars.set("Header", i, headerBuf[i]);
                    vars.set("nHeaderChanges", String.valueOf(n + 1));
                    fmEvents.add(now().format(DT) + " ANTET");
                }
                Arrays.fill(headerBuf, null);
                return none();
            default:
                throw new Err(INVALID_COMMAND);
        }
    }

    private void requireIdle() {
        if (receipt != null || nonFiscal != null) throw new Err(RECEIPT_OPEN);
    }

    private void requireZeroDay() {
        requireIdle();
        if (!day.isEmpty()) throw new Err(Z_NEEDED);
    }

    private List<String> vatRates(Req r) {
        requireZeroDay();
        int n = Integer.parseInt(vars.get("nVatChanges"));
        if (n >= MAX_VAT_CHANGES) throw new Err(FORBIDDEN);
        String[] rates = new String[5];
        for (int i = 0; i < 5; i++) {
            long v = money(r.a(i), i + 1);
            if (v < 0 || (v >= 10000 && v != 10002)) throw new Err(badValue(i + 1));
            rates[i] = String.valueOf(v);
        }
        for (int i = 0; i < 5; i++) vars.set("valVat", i, rates[i]);
        vars.set("nVatChanges", String.valueOf(n + 1));
        vatDate = now().truncatedTo(ChronoUnit.SECONDS);
        fmEvents.add(vatDate.format(DT) + " COTE TVA");
        emit("COTE TVA NOI");
        for (int i = 0; i < 5; i++) emit(row("TVA " + LETTERS.charAt(i), pct(rates[i])));
        return List.of(String.valueOf(MAX_VAT_CHANGES - n - 1));
    }

    private List<String> setClock(Req r) {
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(r.a(0).trim(), DT);
        } catch (RuntimeException e) {
            throw new Err(badSyntax(1));
        }
        if (receipt != null || nonFiscal != null) throw new Err(RECEIPT_OPEN);
        LocalDateTime last = lastRecordDate();
        if (last != null && t.isBefore(last)) throw new Err(WRONG_DATE);
        clockOffset = ChronoUnit.SECONDS.between(LocalDateTime.now(), t);
        return none();
    }

    /**
     * The time is the host's clock moved by clockOffset seconds. Command 61 only changes that
     * offset, so the time keeps following the host, unlike a printer with its own clock.
     */
    private LocalDateTime now() {
        return LocalDateTime.now().plusSeconds(clockOffset);
    }

    private void checkClock() {
        LocalDateTime last = lastRecordDate();
        if (last != null && now().isBefore(last)) throw new Err(WRONG_DATE);
    }

    /** Date of the last record of the fiscal memory (Z report or fiscalization), or null. */
    private LocalDateTime lastRecordDate() {
        LocalDateTime last = fm.isEmpty() ? null : fm.get(fm.size() - 1).date;
        if (fiscalizedAt != null && (last == null || fiscalizedAt.isAfter(last))) last = fiscalizedAt;
        return last;
    }

    private List<String> serial(String sn) {
        if (!sn.isEmpty()) {
            if (!vars.get("IDnumber").isEmpty()) throw new Err(FORBIDDEN);
            if (!sn.matches("[A-Z]{2}\\d{6}")) throw new Err(badValue(1));
            vars.set("IDnumber", sn);
        }
        return List.of("ROMANIA");
    }

    private List<String> fiscalize(Req r) {
        if (vars.get("IDnumber").isEmpty()) throw new Err(ID_EMPTY);
        if (vars.get("Fiscalized").equals("1")) throw new Err(FISCALIZED);
        if (vars.get("Header", 0).trim().isEmpty()) throw new Err(HEADER_EMPTY);
        requireZeroDay();
        if (!r.a(0).matches("\\d{4,8}")) throw new Err(badValue(1));
        if (r.a(1).trim().isEmpty()) throw new Err(badValue(2));
        if (!r.a(2).matches("[01]")) throw new Err(badValue(3));
        String date = now().format(DT);
        vars.set("FMnumber", r.a(0));
        taxNumber = r.a(1).trim();
        vars.set("UserIsVatRegistered", r.a(2));
        vars.set("Fiscalized", "1");
        fiscalizedAt = LocalDateTime.parse(date, DT);
        vars.set("LastValiddate", date);
        fmEvents.add(date + " FISCALIZARE");
        emit("FISCALIZARE");
        emit(row("MF", r.a(0)));
        emit(row("ID", vars.get("IDnumber")));
        emit(r.a(1).trim());
        emit(date);
        return none();
    }

    private List<String> operPassword(Req r) {
        int op = intArg(r.a(0), 1, 1, OPERATORS);
        if (!r.a(1).equals(vars.get("OperPasw", op - 1))) throw new Err(WRONG_OPER_PW);
        if (!r.a(2).matches("\\d{1,8}")) throw new Err(badValue(3));
        vars.set("OperPasw", op - 1, r.a(2));
        return none();
    }

    private List<String> mode(String arg) {
        if (arg.equals("2")) {
            requireIdle();
            emit("BON DE TEST");
            emit(row("MODEL", model));
            emit(row("ID", vars.get("IDnumber")));
            emit("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            emit("0123456789 .,:;!?%*+-/=()");
            emit(now().format(DT));
            return none();
        }
        if (!arg.equals("0") && !arg.equals("3")) throw new Err(badValue(1));
        if (!service) throw new Err(SERVICE_NEEDED);
        if (receipt != null || nonFiscal != null) throw new Err(RECEIPT_OPEN);
        vars.set("EcrMode", arg);
        return none();
    }

    private List<String> servicePassword(Req r) {
        switch (r.vv) {
            case "0.0":
                if (!r.a(0).equals(servicePassword)) throw new Err(ACCESS_DENIED);
                service = true;
                return none();
            case "1.0":
                if (!r.a(0).equals(servicePassword)) throw new Err(ACCESS_DENIED);
                if (!r.a(1).matches("\\d{1,8}")) throw new Err(badValue(2));
                servicePassword = r.a(1);
                return none();
            case "2.0":
                if (!service) throw new Err(SERVICE_NEEDED);
                requireZeroDay();
                journal.clear();
                emit("JURNAL ELECTRONIC INCHIS");
                return none();
            case "3.0":
                if (!service) throw new Err(SERVICE_NEEDED);
                if (vars.get("Fiscalized").equals("1")) throw new Err(FISCALIZED);
                reset();
                return none();
            default:
                throw new Err(INVALID_COMMAND);
        }
    }

    private List<String> serviceEvent(Req r) {
        int event = intArg(r.a(0), 1, 0, 9999);
        switch (r.vv) {
            case "0.0":
                serviceEvents.add(now().format(DT) + " " + event + " " + r.a(1));
                return none();
            case "1.0":
                for (String e : serviceEvents) if (e.split(" ")[2].equals(String.valueOf(event))) return none();
                throw new Err(ELEMENT_NOT_FOUND);
            default:
                throw new Err(INVALID_COMMAND);
        }
    }

    /** 201..205: START, Base64 chunks (-> Chechsum), STOPP (-> Chechsum of all), UPDATE, RESTART. */
    private List<String> upload(int cmd, String arg) {
        java.io.ByteArrayOutputStream data = upload.get(cmd);
        switch (arg) {
            case "START":
                upload.put(cmd, new java.io.ByteArrayOutputStream());
                return none();
            case "STOPP":
                if (data == null) throw new Err(NOT_PERMITTED);
                upload.remove(cmd);
                byte[] all = data.toByteArray();
                if (cmd == 205) profile(all);
                if (cmd == 203) stamp = all;                // a finished stamp upload is what 127 "1" names
                uploaded.put(cmd, all);
                return List.of(String.valueOf(sum(all)));
            case "UPDATE":
                byte[] done = uploaded.get(cmd);
                if (done == null || (cmd != 202 && cmd != 203)) throw new Err(NOT_PERMITTED);
                if (cmd == 202) logo = done; else stamp = done;
                return none();
            case "RESTART":
                if (cmd == 202 && uploaded.containsKey(202)) logo = uploaded.get(202);  // a restart loads an uploaded logo
                service = false;
                upload.clear();
                return none();
            default:
                if (data == null) throw new Err(NOT_PERMITTED);
                byte[] chunk;
                try {
                    chunk = Base64.getDecoder().decode(arg);
                } catch (IllegalArgumentException e) {
                    throw new Err(BAD_FORMAT);
                }
                data.write(chunk, 0, chunk.length);
                return List.of(String.valueOf(sum(chunk)));
        }
    }

    /** A profile is text lines "Name=Value" for the profile variables. */
    private void profile(byte[] all) {
        int found = 0;
        for (String line : new String(all, FiscalDeviceStub.CP1250).split("\r?\n")) {
            String[] kv = line.split("=", 2);
            if (kv.length == 2 && List.of("ProfileType", "Profile_startDate", "Profile_endDate", "isMresetFileActivated")
                    .contains(kv[0].trim())) {
                vars.set(kv[0].trim(), kv[1].trim());
                found++;
            }
        }
        if (found == 0) throw new Err(BAD_PROFILE);
    }

    private List<String> stampOperation(Req r) {
        String name = r.a(1).trim();
        if (name.isEmpty()) throw new Err(badValue(2));
        switch (r.a(0)) {
            case "1":
                if (stamp == null) throw new Err(ELEMENT_NOT_FOUND);
                stamps.put(name, stamp);
                return none();
            case "0":
                if (!stamps.containsKey(name)) throw new Err(ELEMENT_NOT_FOUND);
                printRaw("[STAMP " + name + " " + stamps.get(name).length + " bytes]");
                return none();
            default:
                throw new Err(badValue(1));
        }
    }

    // ---------------------------------------------------------------- items (107)

    private List<String> items(Req r) {
        switch (r.vv) {
            case "0.0":
                return List.of(String.valueOf(NAME_LEN), String.valueOf(maxItems), String.valueOf(items.size()));
            case "1.0":
            case "1.1":
                if (r.vv.equals("1.1") && !model.equals("WP-65MX")) throw new Err(INVALID_COMMAND);
                programItem(r);
                return none();
            case "2.0": {
                Item it = items.get(intArg(r.a(0), 1, 1, maxItems));
                if (it == null) throw new Err(PLU_NOT_FOUND);
                it.stock += qty(r.a(1), 2);
                return none();
            }
            case "3.0":
                return deleteItems(r);
            case "5.0":
                return findItem(r.a(0), r.a(1));
            case "6.0":
            case "6.1": {
                if (itemStep == 0) throw new Err(NO_MORE_DATA);
                Map.Entry<Integer, Item> e = itemStep > 0 ? items.higherEntry(itemCursor) : items.lowerEntry(itemCursor);
                if (e == null) throw new Err(NO_MORE_DATA);
                itemCursor = e.getKey();
                return itemFields(e.getValue());
            }
            default:
                throw new Err(INVALID_COMMAND);
        }
    }

    private void programItem(Req r) {
        int plu = intArg(r.a(0), 1, 1, maxItems);
        Item old = items.get(plu);
        Item it = new Item();
        it.plu = plu;
        it.vat = vatGroup(r.a(1), 2);
        it.dept = intArg(r.a(2), 3, 0, 99);
        it.group = intArg(r.a(3), 4, 1, 99);
        it.priceType = intArg(r.a(4), 5, 0, 2);
        it.price = money(r.a(5), 6);
        if (it.price < 0) throw new Err(badValue(6));
        for (int b = 0; b < 4; b++) {
            it.bar[b] = r.a(8 + b).trim();
            if (!it.bar[b].isEmpty() && !it.bar[b].matches("\\d{1,13}")) throw new Err(badValue(9 + b));
            for (Item other : items.values()) {
                if (other.plu != plu && !it.bar[b].isEmpty() && Arrays.asList(other.bar).contains(it.bar[b])) {
                    throw new Err(BARCODE_EXISTS);
                }
            }
        }
        it.name = r.a(12).trim();
        if (it.name.isEmpty() || it.name.length() > NAME_LEN) throw new Err(badValue(13));
        it.unit = intArg(r.a(13).isEmpty() ? "0" : r.a(13), 14, 0, 19);
        if (r.a.length > 14) {
            it.associated = r.a(14).trim();
            it.sgr = r.a(15).trim().isEmpty() ? "0" : String.valueOf(intArg(r.a(15), 16, 0, 9));
        }
        if (old != null && old.turnover != 0 && old.vat != it.vat) throw new Err(PLU_HAS_TURNOVER);
        // a stock of 0 is a valid quantity here (unlike a sale's)
        long q = r.a(7).trim().isEmpty() ? 0 : decimal(r.a(7), 8).movePointRight(3).setScale(0, RoundingMode.HALF_UP).longValueExact();
        if (old != null) {
            it.turnover = old.turnover;
            it.sold = old.sold;
            it.stock = old.stock;
        }
        it.stock = r.a(6).equals("A") ? it.stock + q : r.a(7).trim().isEmpty() ? it.stock : q;
        if (old == null && items.size() >= maxItems) throw new Err(ITEMS_FULL);
        items.put(plu, it);
    }

    private List<String> deleteItems(Req r) {
        List<Item> gone = new ArrayList<>();
        if (r.a(0).equals("A")) {
            gone.addAll(items.values());
        } else {
            int from = intArg(r.a(0), 1, 1, maxItems);
            int to = r.a(1).isEmpty() ? from : intArg(r.a(1), 2, from, maxItems);
            gone.addAll(items.subMap(from, true, to, true).values());
            if (gone.isEmpty()) throw new Err(PLU_NOT_FOUND);
        }
        for (Item it : gone) if (it.turnover != 0) throw new Err(PLU_HAS_TURNOVER);
        for (Item it : gone) items.remove(it.plu);
        return none();
    }

    /** R read; F/f first programmed from PLU up; L/l last programmed from PLU down; X/x first/last free. */
    private List<String> findItem(String sel, String pluArg) {
        boolean up = sel.equals("R") || sel.equalsIgnoreCase("F") || sel.equals("X");
        int plu = pluArg.trim().isEmpty() ? (up ? 1 : maxItems) : intArg(pluArg, 2, 1, maxItems);
        switch (sel) {
            case "R": {
                Item it = items.get(plu);
                if (it == null) throw new Err(PLU_NOT_FOUND);
                return found(it, 1);
            }
            case "F": case "f": case "L": case "l": {
                Map.Entry<Integer, Item> e = up ? items.ceilingEntry(plu) : items.floorEntry(plu);
                if (e == null) throw new Err(PLU_NOT_FOUND);
                return found(e.getValue(), up ? 1 : -1);
            }
            case "X": case "x":
                for (int p = plu; p >= 1 && p <= maxItems; p += up ? 1 : -1) {
                    if (!items.containsKey(p)) return List.of(String.valueOf(p));
                }
                throw new Err(ITEMS_FULL);
            default:
                throw new Err(badValue(1));
        }
    }

    private List<String> found(Item it, int step) {
        itemCursor = it.plu;
        itemStep = step;
        return itemFields(it);
    }

    private List<String> itemFields(Item it) {
        return List.of(String.valueOf(it.plu), String.valueOf(it.vat + 1), String.valueOf(it.dept), String.valueOf(it.group),
                String.valueOf(it.priceType), money(it.price), money(it.turnover), qtyText(it.sold), qtyText(it.stock),
                it.bar[0], it.bar[1], it.bar[2], it.bar[3], it.name, String.valueOf(it.unit), it.associated, it.sgr);
    }

    // ---------------------------------------------------------------- fiscal memory reports (94, 95)

    private List<ZRec> zRecsByNumber(String from, String to) {
        int a = from.trim().isEmpty() ? 1 : intArg(from, 2, 1, 9999);
        int b = to.trim().isEmpty() ? Integer.MAX_VALUE : intArg(to, 3, 1, 9999);
        List<ZRec> out = new ArrayList<>();
        for (ZRec z : fm) if (z.no >= a && z.no <= b) out.add(z);
        return out;
    }

    private List<ZRec> zRecsByDate(String from, String to) {
        LocalDateTime a = date(from, 2, false), b = date(to, 3, true);
        List<ZRec> out = new ArrayList<>();
        for (ZRec z : fm) if (!z.date.isBefore(a) && !z.date.isAfter(b)) out.add(z);
        return out;
    }

    private List<String> fmReport(String variant, List<ZRec> zs) {
        if (!variant.matches("0|1|10|11")) throw new Err(badValue(1));
        if (zs.isEmpty()) throw new Err(FM_EMPTY_RANGE);
        boolean detailed = variant.endsWith("1"), toRead = variant.length() == 2;
        List<String> lines = new ArrayList<>();
        lines.add("RAPORT MEMORIE FISCALA" + (detailed ? " DETALIAT" : " SUMAR"));
        lines.add(row("MF " + vars.get("FMnumber"), "ID " + vars.get("IDnumber")));
        long sum = 0;
        for (ZRec z : zs) {
            sum += z.total;
            if (!detailed) {
                lines.add(row("Z " + pad4(z.no) + " " + z.date.format(D), money(z.total)));
                continue;
            }
            lines.add(row("Z " + pad4(z.no), z.date.format(DT)));
            for (int g = 0; g < 7; g++) {
                if (z.group[g] == 0) continue;
                lines.add(row(LETTERS.charAt(g) + " " + pct(z.rates[g]), money(z.group[g])));
                lines.add(row("TVA " + LETTERS.charAt(g), money(vat(z.group[g], z.rates[g]))));
            }
            lines.add(row("BONURI " + z.receipts, money(z.total)));
        }
        lines.add(row("TOTAL PERIOADA", money(sum)));
        if (toRead) {
            fmLines = lines;
        } else {
            requireIdle();
            for (String l : lines) emit(l);
        }
        return none();
    }

    /** Next line of a prepared text (95 V0v2), then -100003. */
    private List<String> next(List<String> lines) {
        if (lines == null || lines.isEmpty()) throw new Err(NO_MORE_DATA);
        return List.of(lines.remove(0));
    }

    // ---------------------------------------------------------------- electronic journal (124, 125)

    private boolean typeMatches(Doc d, int type) {
        switch (type) {
            case 0: return true;
            case 1: return d.type == 1;
            case 2: case 20: return d.type == 2;
            case 3: return d.type == 3;
            case 4: return d.type == 4;
            case 190: return d.cash;
            default: throw new Err(badValue(2));
        }
    }

    /** The number a document is addressed by for a type: fiscal in its Z, Z report by Z, else document number. */
    private int numberFor(Doc d, int type) {
        return type == 1 ? d.inZ : type == 2 || type == 20 ? d.z : d.no;
    }

    private List<String> search(Req r) {
        LocalDateTime a = date(r.a(0), 1, false), b = date(r.a(1), 2, true);
        int type = intArg(r.a(2), 3, 0, 4);
        Doc first = null, last = null;
        for (Doc d : journal) {
            if (d.date.isBefore(a) || d.date.isAfter(b) || !typeMatches(d, type)) continue;
            if (first == null) first = d;
            last = d;
        }
        if (first == null) throw new Err(NOT_FOUND);
        return List.of(String.valueOf(numberFor(first, type)), String.valueOf(numberFor(last, type)),
                String.valueOf(first.z), String.valueOf(last.z));
    }

    private Doc lookup(String docNo, int type) {
        String s = docNo.trim();
        if (!s.matches("\\d+")) throw new Err(badSyntax(1));
        int z = -1, n;
        if (type == 1) {
            z = s.length() > 4 ? Integer.parseInt(s.substring(0, s.length() - 4)) : currentZ();
            n = Integer.parseInt(s.length() > 4 ? s.substring(s.length() - 4) : s);
        } else {
            n = Integer.parseInt(s);
        }
        for (Doc d : journal) {
            if (typeMatches(d, type) && numberFor(d, type) == n && (z < 0 || d.z == z)) return d;
        }
        throw new Err(EJ_NO_RECORD);
    }

    /** What reading or printing a document gives: for type 20 (EJ content of a Z) every document of its Z. */
    private List<String> contentOf(Doc d, int type) {
        return type == 20 ? logLines("20", d.z, d.z) : d.lines;
    }

    private List<String> journal(Req r) {
        switch (r.vv) {
            case "0.0": {
                int type = intArg(r.a(1), 2, 0, 255);
                Doc d = lookup(r.a(0), type);
                selDoc = d;
                selLines = contentOf(d, type);
                selKey = r.a(0).trim();
                selLine = 0;
                return List.of(String.valueOf(d.no), String.valueOf(d.type == 1 || d.type == 3 ? d.inZ : d.type == 2 ? d.z : d.no),
                        d.date.format(DT), String.valueOf(d.type), String.valueOf(d.z));
            }
            case "1.0": {
                String key = r.a(0).trim();
                if (selDoc == null || !(key.equals(selKey) || key.equals(String.valueOf(selDoc.no))
                        || key.equals(String.valueOf(selDoc.inZ)))) {
                    selDoc = lookup(key, 0);
                    selLines = selDoc.lines;
                    selKey = key;
                    selLine = 0;
                }
                if (selLine >= selLines.size()) {
                    selDoc = null;
                    throw new Err(NO_MORE_DATA);
                }
                return List.of(selLines.get(selLine++));
            }
            case "3.0": {
                int type = intArg(r.a(1), 2, 0, 255);
                Doc d = lookup(r.a(0), type);
                printRaw("COPIE DOCUMENT " + d.no);
                printRaw(contentOf(d, type).toArray(new String[0]));
                return none();
            }
            case "4.0":
                logLines = logLines(r.a(0), intArg(r.a(1), 2, 0, 9999), intArg(r.a(2), 3, 0, 9999));
                if (logLines.isEmpty()) throw new Err(NOT_FOUND);
                return none();
            case "5.0":
                return next(logLines);
            case "6.0": {
                List<String> lines = logLines("20", intArg(r.a(0), 1, 0, 9999), intArg(r.a(1), 2, 0, 9999));
                if (lines.isEmpty()) throw new Err(EJ_NO_RECORD);
                printRaw(lines.toArray(new String[0]));
                return none();
            }
            default:
                throw new Err(INVALID_COMMAND);
        }
    }

    /** "10": each Z report of the range followed by its SHA-256 in two lines; "20": the journal of the Z range. */
    private List<String> logLines(String logId, int fromZ, int toZ) {
        if (toZ < fromZ) toZ = fromZ;
        List<String> out = new ArrayList<>();
        if (logId.equals("10")) {
            for (ZRec z : fm) {
                if (z.no < fromZ || z.no > toZ) continue;
                out.addAll(z.doc.lines);
                String hash = sha256(String.join("\n", z.doc.lines) + "\n");
                out.add(hash.substring(0, 32));
                out.add(hash.substring(32));
            }
        } else if (logId.equals("20")) {
            for (Doc d : journal) if (d.z >= fromZ && d.z <= toZ) out.addAll(d.lines);
        } else {
            throw new Err(badValue(1));
        }
        return out;
    }

    // ---------------------------------------------------------------- ANAF files (128)

    private List<String> anaf(Req r) {
        switch (r.vv) {
            case "0.0": {
                String from = r.a(0).replace(" DST", "").trim(), to = r.a(1).replace(" DST", "").trim();
                List<ZRec> zs = from.matches("\\d{1,4}") && to.matches("\\d{1,4}") ? zRecsByNumber(from, to)
                        : zRecsByDate(from, to);
                if (zs.isEmpty()) throw new Err(NOT_FOUND);
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
                for (ZRec z : zs) {
                    xml.append("<file name=\"").append(anafName(z)).append("\" saveas=\"").append(vars.get("FMnumber"))
                            .append('_').append(anafName(z)).append(".xml\"/>\n");
                }
                anaf = xml.append("</files>\n").toString().getBytes(StandardCharsets.UTF_8);
                anafPos = -1;
                return none();
            }
            case "2.0": {
                for (ZRec z : fm) {
                    if (anafName(z).equals(r.a(0).trim())) {
                        anaf = anafFile(z).getBytes(StandardCharsets.UTF_8);
                        anafPos = -1;
                        return none();
                    }
                }
                throw new Err(ELEMENT_NOT_FOUND);
            }
            case "1.0": {
                if (anaf == null) throw new Err(NO_MORE_DATA);
                String b64 = Base64.getEncoder().encodeToString(anaf);
                if (anafPos < 0) {
                    anafPos = 0;
                    return List.of(String.valueOf(anaf.length));
                }
                if (anafPos >= b64.length()) {
                    anaf = null;
                    throw new Err(NO_MORE_DATA);
                }
                String chunk = b64.substring(anafPos, Math.min(b64.length(), anafPos + B64_CHUNK));
                anafPos += chunk.length();
                return List.of(chunk);
            }
            default:
                throw new Err(INVALID_COMMAND);
        }
    }

    private static String anafName(ZRec z) {
        return "Z" + pad4(z.no) + "_" + z.date.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    /** The file of one Z report: its totals per VAT group. */
    private String anafFile(ZRec z) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append("<Z nr=\"").append(z.no).append("\" date=\"").append(z.date.format(DT)).append("\" id=\"")
                .append(vars.get("IDnumber")).append("\" fm=\"").append(vars.get("FMnumber")).append("\">\n");
        for (int g = 0; g < 7; g++) {
            if (z.group[g] == 0) continue;
            x.append("<vat group=\"").append(LETTERS.charAt(g)).append("\" rate=\"").append(pct(z.rates[g])).append("\" total=\"")
                    .append(money(z.group[g])).append("\" vat=\"").append(money(vat(z.group[g], z.rates[g]))).append("\"/>\n");
        }
        return x.append("<total receipts=\"").append(z.receipts).append("\">").append(money(z.total))
                .append("</total>\n</Z>\n").toString();
    }

    // ---------------------------------------------------------------- helpers

    private int currentZ() {
        return Integer.parseInt(vars.get("nZreport")) + 1;
    }

    private static List<String> none() {
        return Collections.emptyList();
    }

    private static void add(long[] to, long[] from) {
        for (int i = 0; i < to.length; i++) to[i] += from[i];
    }

    private static void count(Map<Integer, long[]> map, int key, long value) {
        long[] v = map.computeIfAbsent(key, k -> new long[2]);
        v[0]++;
        v[1] += value;
    }

    private static String[] texts(long[] t, int n) {
        String[] out = new String[n];
        for (int i = 0; i < n; i++) out[i] = i % 2 == 1 ? money(t[i]) : String.valueOf(t[i]);
        return out;
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String qtyText(long milli) {
        return BigDecimal.valueOf(milli, 3).toPlainString();
    }

    private static String pad4(int n) {
        return String.format("%04d", n);
    }

    private static BigDecimal decimal(String s, int param) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new Err(badSyntax(param));
        }
    }

    private static long money(String s, int param) {
        return decimal(s, param).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    /** Quantity in thousandths; empty = 1. */
    private static long qty(String s, int param) {
        if (s.trim().isEmpty()) return 1000;
        long q = decimal(s, param).movePointRight(3).setScale(0, RoundingMode.HALF_UP).longValueExact();
        if (q == 0) throw new Err(badValue(param));
        return q;
    }

    private static int intArg(String s, int param, int lo, int hi) {
        int v;
        try {
            v = Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Err(badSyntax(param));
        }
        if (v < lo || v > hi) throw new Err(badValue(param));
        return v;
    }

    /** VAT group "1".."7" or "A".."G" to 0..6; a group whose rate is 100 or more is disabled. */
    private int vatGroup(String s, int param) {
        String t = s.trim().toUpperCase(Locale.ROOT);
        int g = t.matches("[A-G]") ? t.charAt(0) - 'A' : intArg(t, param, 1, 7) - 1;
        if (Integer.parseInt(vars.get("valVat", g)) >= 10000) throw new Err(badValue(param));
        return g;
    }

    /** Wire "0".."4" (FiscalSale.DiscountType's order) to the kind: 1 surcharge %, 2 discount %, 3/4 the sums. */
    private static int discountKind(String s, int param) {
        switch (s.trim()) {
            case "": case "0": case "noDiscount": return 0;
            case "1": case "discountPercentage": return 2;
            case "2": case "discountSum": return 4;
            case "3": case "surchargePercentage": return 1;
            case "4": case "surchargeSum": return 3;
            default: throw new Err(badValue(param));
        }
    }

    /** Signed change of value for a discount or surcharge, rounded as a whole line. */
    private long adjustment(long value, int kind, String v, int param) {
        if (kind == 0) return 0;
        BigDecimal d = decimal(v, param);
        if (d.signum() < 0 || (kind <= 2 && d.compareTo(BigDecimal.valueOf(100)) > 0)) throw new Err(badValue(param));
        long adj;
        if (kind <= 2) {
            BigDecimal f = BigDecimal.ONE.add(d.movePointLeft(2).multiply(BigDecimal.valueOf(kind == 1 ? 1 : -1)));
            adj = BigDecimal.valueOf(value).multiply(f).setScale(0, RoundingMode.HALF_UP).longValueExact() - value;
        } else {
            adj = d.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact() * (kind == 3 ? 1 : -1);
            if (value + adj < 0) throw new Err(badValue(param));
        }
        int q = kind == 1 ? QSUR : kind == 2 ? QDIS : kind == 3 ? QSURV : QDISV;
        receipt.t[q]++;
        receipt.t[q + 1] += Math.abs(adj);
        return adj;
    }

    private static String discountName(int kind, String v) {
        return (kind % 2 == 1 ? "ADAOS" : "REDUCERE") + (kind <= 2 ? " " + v.trim() + "%" : "");
    }

    /** A rate as valVat holds it: hundredths of a percent, 10002 = group not used. */
    private static String pct(String rate) {
        return rate.equals("10002") ? "--" : BigDecimal.valueOf(Long.parseLong(rate), 2).toPlainString() + "%";
    }

    private static long vat(long gross, String rate) {
        if (rate.equals("10002")) return 0;
        BigDecimal r = BigDecimal.valueOf(Long.parseLong(rate), 2);
        return BigDecimal.valueOf(gross).multiply(r).divide(r.add(BigDecimal.valueOf(100)), 0, RoundingMode.HALF_UP)
                .longValueExact();
    }

    private static long sum(byte[] b) {
        long s = 0;
        for (byte x : b) s += x & 0xff;
        return s & 0xffff;
    }

    /** Dates as the app sends them: "dd-MM-yy[ HH:mm[:ss]]" or "ddMMyy"; a date alone ends at 23:59:59 for "to". */
    private static LocalDateTime date(String s, int param, boolean end) {
        String t = s.replace(" DST", "").trim();
        try {
            if (t.matches("\\d{6}")) t = t.substring(0, 2) + "-" + t.substring(2, 4) + "-" + t.substring(4);
            if (t.matches("\\d{2}-\\d{2}-\\d{2}")) {
                LocalDate d = LocalDate.parse(t, D);
                return end ? d.atTime(23, 59, 59) : d.atStartOfDay();
            }
            if (t.matches("\\d{2}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}")) t = t + (end ? ":59" : ":00");
            if (t.matches("\\d{2}-\\d{2}-\\d{2} \\d:.*")) t = t.substring(0, 9) + "0" + t.substring(9);
            return LocalDateTime.parse(t, DT);
        } catch (RuntimeException e) {
            throw new Err(badSyntax(param));
        }
    }

    private static String sha256(String text) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(FiscalDeviceStub.CP1250));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
