/*
 * Uploads a data file of one of four kinds to the connected device: it sends a START marker, then
 * the content, then a STOPP marker, through the command family chosen for that kind. Every call
 * goes through the static model from MirivoFiscalDevice, so a model must be set with
 * setConnectedModel first; otherwise the calls throw NullPointerException. writeDataBASE64 drives
 * the full sequence, and startWrite, writeData and stopWrite can also be called in that order by
 * hand.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class DataWriter extends MirivoFiscalDevice {

    public void startWrite(DataFileType type) throws IOException, FiscalException    
    {
        FiscalResponse response = new FiscalResponse(0);
        
        // Starts use variant 1 for logo, profile and stamp and variant 0 for certificate; a null
        // type throws NullPointerException at the switch.
        switch (type) {
            case CERTIFICATE:
                this.getConnectedModel().command204Variant0Version0("START");   
                break;
            case LOGO:
                this.getConnectedModel().command202Variant1Version0("START"); 
                break;
            case PROFILE:
                this.getConnectedModel().command205Variant1Version0("START"); 
                break;
            case STAMP:   
                this.getConnectedModel().command203Variant1Version0("START");
                break;        
        }        
    }
    
    public void stopWrite(DataFileType type) throws IOException, FiscalException
    {
        FiscalResponse response = new FiscalResponse(0);
    
        // Every stop uses variant 0 of its kind's command.
        switch (type) {
            case CERTIFICATE:
                this.getConnectedModel().command204Variant0Version0("STOPP");
                break;
            case LOGO:
                this.getConnectedModel().command202Variant0Version0("STOPP"); 
                break;
            case PROFILE:
                this.getConnectedModel().command205Variant0Version0("STOPP");   
                break;
            case STAMP:
                this.getConnectedModel().command203Variant0Version0("STOPP");
                break;        
        }
    }
    
    public void writeData(String data, DataFileType type) throws IOException, FiscalException
    {
        FiscalResponse response = new FiscalResponse(0);
    
        // Chunks go through variant 0 for every kind except profile, which uses variant 1 as its
        // start does.
        switch (type) {
            case CERTIFICATE:
                this.getConnectedModel().command204Variant0Version0(data);
                break;
            case LOGO:
                this.getConnectedModel().command202Variant0Version0(data); 
                break;
            case PROFILE:
                this.getConnectedModel().command205Variant1Version0(data);   
                break;
            case STAMP:
                this.getConnectedModel().command203Variant0Version0(data);
                break;        
        }
    }
    
    /**
     * Example: 80 characters are sent as chunks of 36, 36 and 8, exactly 72 give two chunks, and
     * an empty string sends only START and STOPP. A null string throws after START was sent. If
     * any write throws, stopWrite is not reached.
     */
    public void writeDataBASE64(String data, DataFileType type) throws IOException, FiscalException
    {
        startWrite(type);   
        
        // Send the data in chunks of 36 characters.
        while(data.length() > 0){
            if (data.length() < 36){
                this.writeData(data, type);  
                break;
            }
            this.writeData(data.substring(0, 36), type);  
            data = data.substring(36, data.length());                
        }        
        
        stopWrite(type);   
    }
    
    public enum DataFileType{
        LOGO,
        STAMP,
        CERTIFICATE,
        PROFILE
    }
}
