package com.mirivo.adude.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirivo.adude.cmd.FiscalSale.DiscountType;
import com.mirivo.adude.cmd.FiscalSale.PaymentType;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.rou.DP25MX_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;

import java.net.Socket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.fiscaldevice.FiscalDeviceStub;

/**
 * A receipt on the fiscal device stand-in, reached over 127.0.0.1 and found by model detection.
 */
public class FiscalSaleTest {

    private FiscalDeviceStub stub;
    private Socket socket;
    private FiscalDevice device;

    @Before
    public void connect() throws Exception {
        stub = new FiscalDeviceStub(0, "DP-25MX", null);
        stub.start();
        socket = new Socket("127.0.0.1", stub.getPort());
        FDModelDetector detector = new FDModelDetector(socket.getInputStream(), socket.getOutputStream());
        // Asserting the model here makes a wrong answer fail in setup rather than in a later
        // command sent with the wrong model class.
        assertEquals("DP-25MX", detector.detectConnectedModel());
        // The device reuses the detector's transport protocol, so it speaks over the socket that
        // detection already used.
        device = new DP25MX_ROU(detector.getTransportProtocol());
    }

    @After
    public void disconnect() throws Exception {
        socket.close();
        stub.close();
    }

    /** Bread 2 x 2.50 and milk 4.00 less 10 %: 8.60. */
    private FiscalSale openWithTwoSales() throws Exception {
        FiscalSale sale = new FiscalSale(device);
        sale.open("1", "1", "1", false, "");
        sale.add("Bread", "1", "1", "2.50", "2.000", DiscountType.noDiscount, "0.00", "buc");
        sale.add("Milk", "2", "1", "4.00", "1.000", DiscountType.discountPercentage, "10.00", "l");
        return sale;
    }

    @Test
    public void saleGivesSubtotalAndChange() throws Exception {
        FiscalSale sale = openWithTwoSales();

        // Bread 2.000 x 2.50 = 5.00; milk 4.00 less 10 % = 3.60; 5.00 + 3.60 = 8.60.
        assertEquals("8.60", sale.readSubtotal(false, DiscountType.noDiscount, ""));
        // A card payment of 5.00 against 8.60 leaves a residual of 3.60.
        assertEquals(Collections.singletonMap("residual", 3.6), sale.saleTotal(PaymentType.CARD, "5.00"));
        // Cash of 10.00 against the remaining 3.60 covers it and gives 6.40 change.
        assertEquals(Collections.singletonMap("change", 6.4), sale.saleTotal(PaymentType.CASH, "10.00"));
        sale.close(0);
        assertFalse(sale.isOpen());
    }

    @Test
    public void transactionReportsOpenReceiptAndWhatIsUnpaid() throws Exception {
        FiscalSale sale = openWithTwoSales();
        // A partial cash payment of 1.10 leaves the receipt open with 8.60 - 1.10 = 7.50 unpaid.
        sale.saleTotal(PaymentType.CASH, "1.10");

        // This is built from the device alone, so what it reports is read back from the receipt
        // still open there.
        FiscalTransaction t = new FiscalTransaction(device);
        assertTrue(t.isOpen());
        // "2" counts the two sale lines, not the quantities 2.000 + 1.000.
        assertEquals("2", t.getItemsAsString());
        assertEquals("8.60", t.getAmountAsString());
        assertEquals(1.1, t.getPaid(), 0);
        assertEquals(7.5, t.getNotPaid(), 0);
    }
}
