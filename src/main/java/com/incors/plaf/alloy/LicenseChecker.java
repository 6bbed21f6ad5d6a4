/*
 * Parses a license code of the form expiry#licensee#checksum#number and checks it once, on the
 * first call to any of the three public queries. The code comes from the alloy.licenseCode setting
 * or, if that is unset, from the first line of the alloylnf.lic resource, which is then stored
 * back into the setting. Parsing fills the public fields, then verifyLicense compares a CRC32 of
 * the number and data with the checksum and checks the expiry; the outcome is cached in static
 * flags.
 */
package com.incors.plaf.alloy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;
import java.util.zip.CRC32;

/**
 * Reads and verifies the license code, taken from the settings or from
 * the resource "alloylnf.lic".
 */

public class LicenseChecker
{
    // Initialization and license check
    private static boolean initialized                   = false;
    /**
     * Both flags stay false when no code is found or it fails to parse.
     */
    private static boolean licenseValid                  = false;
    private static boolean trialValid                    = false;
    private static String licenseData;
    public  static String licenseeName                  ;
    public  static String expiryDate                    ;
    public  static long expectedChecksum                 = 0;
    public  static long licenseNumber                    = 0;
    private static CRC32 crc                             = new CRC32();

    public static GregorianCalendar expiryCalendar;


    /**
     * Runs at most once per success path: initialized is set only at the end, after parsing or
     * after a parse failure.
     */
    private static void loadLicense(){
    	if(initialized) return;
    	
        String licenseCode = AlloySettings.getSetting("alloy.licenseCode");
        
        if(licenseCode == null){

		    try {
		    	
	            InputStream in = LicenseChecker.class.getClassLoader().getResourceAsStream("alloylnf.lic");
	    		
	    		if (in != null) {
	    	        InputStreamReader reader = new InputStreamReader(in, "ISO-8859-1");
	    	        BufferedReader br = new BufferedReader(reader);
	                licenseCode = br.readLine();
	                
	                // remember the code read from the resource
	                AlloySettings.setSetting("alloy.licenseCode", licenseCode);
	
	                br.close();
	                in.close();
	    		}	    		
	    		
        	} catch (Exception e) {
        		// no readable license resource: stay without license code
        	}
        }
        if(licenseCode!=null){
            // format: expiry#licensee#checksum#number, the last two in base 36
            try {
            // A missing '#' gives -1, so the substring calls below throw and the catch marks the
            // license invalid.
            int n1 = licenseCode.indexOf('#');
            int n2 = licenseCode.indexOf('#', n1 + 1);
            int n3 = licenseCode.indexOf('#', n2 + 1);
            expiryDate = licenseCode.substring(0, n1);
            // An expiry field of zero or one character leaves expiryCalendar null, so both expiry
            // checks in verifyLicense are skipped.
            if(expiryDate.length()>1){
	            expiryCalendar = parseExpiryDate(expiryDate);
            }
            licenseeName = licenseCode.substring(n1 + 1, n2);
            // The checked data is the expiry and licensee with the '#' between them, up to but
            // excluding the second '#'.
            licenseData = licenseCode.substring(0, n2);
            // Base 36 uses digits and letters, so for example "z" parses to 35.
            expectedChecksum = Long.parseLong(licenseCode.substring(n2 + 1, n3), 36);
            licenseNumber = Long.parseLong(licenseCode.substring(n3 + 1), 36);
            verifyLicense();
            } catch (RuntimeException e) {
                // a malformed code is no valid license
                licenseValid = false;
            }
        }
        
        initialized = true;
    }

    private static void verifyLicense()
    {
        // The checksum covers the license number modulo 127 as decimal text, prefixed to the data;
        // a number of 130 contributes "3".
        crc.update((String.valueOf(licenseNumber%127) + licenseData).getBytes());
        if (crc.getValue() != expectedChecksum){
            licenseValid = false;
            return;
        }
        
        if(expiryCalendar!=null && new GregorianCalendar().after(expiryCalendar)){
            licenseValid = false;
            return;
        }
        licenseValid = true;
        
        // Once today is past a fixed cutoff, an expiry more than one year ahead of today makes the
        // trial check fail while licenseValid stays true.
        if(expiryCalendar!=null && new GregorianCalendar().after(new GregorianCalendar(2003,7,12))) {
            GregorianCalendar expiryCalendarMax = new GregorianCalendar();
            expiryCalendarMax.add(java.util.Calendar.YEAR,1);
            if(expiryCalendar.after(expiryCalendarMax)){
                trialValid = false;
                return;
            }
        }
        trialValid = true;
    }


    private static GregorianCalendar parseExpiryDate(String expiryDate){
        // Expects yyyy-MM-dd at fixed positions; GregorianCalendar counts months from zero, hence
        // month-1, and day+1 puts the limit at the start of the following day so the expiry day
        // itself still passes.
        int year = Integer.parseInt(expiryDate.substring(0, 4));
        int month = Integer.parseInt(expiryDate.substring(5, 7));
        int day = Integer.parseInt(expiryDate.substring(8, 10));
        return new GregorianCalendar(year,month-1,day+1);
    }
     
    public static boolean hasLicenseCode(){
		if (!initialized) loadLicense();
    	// Reads the setting again, so a code loaded from the resource counts as well.
    	return AlloySettings.getSetting("alloy.licenseCode") != null;
    }

	public static boolean isLicenseValid() {
		if (!initialized) loadLicense();
		return licenseValid;
	}
	
	public static boolean isTrialValid() {
		if (!initialized) loadLicense();
	    return trialValid;
	}
}
