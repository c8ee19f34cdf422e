/*
 * Reads UTF-16LE strings from a packed multi-language text file whose bytes come from
 * GTantra.getFileByteData. The file holds a one-byte language count, a two-byte entry count, the
 * language name lengths and names, one eight-byte data offset per language, then a table of
 * two-byte entry lengths for every language, and finally the text data. Both loadText overloads
 * walk this header in the same order, then pull either one entry or every entry of the chosen
 * language. readString and the read helpers share tmpData and textReaderBuffer, which each
 * loadText call creates at its start and nulls after a successful read.
 */
package com.garlevel.localization;

import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.gtantra.GTantra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class LoadText {

    /**
     * Two-byte scratch buffer for one UTF-16 code unit; readString needs loadText to have
     * allocated it.
     */
    byte tmpData[];
    private StringBuffer textReaderBuffer;
    /**
     * Static, so the last loadText call on any instance decides it: false for language 0, true for
     * every other language index.
     */
    private static boolean isRTLText;
 
    public static boolean isIsRTLText() {
		return isRTLText;
	}

	/**
	 * Returns entry textId of language index language, or the error text if parsing fails, since
	 * any exception is printed and swallowed.
	 */
	public String loadText(String fileName, int textId, int language) {
    	String text = "Error while loading text";
    	try {
    		if(language == 0) {
    			isRTLText = false;
    		}
    		else {
    			isRTLText = true;
    		}

        	InputStream inStr = new ByteArrayInputStream(GTantra.getFileByteData(fileName, GameActivity.getInstance()));

        DataInputStream dis = new DataInputStream(inStr);
        tmpData = new byte[2];
        textReaderBuffer = new StringBuffer();
        // Counts are little-endian; the check rejects a file with no languages or entries before
        // any array is sized by them.
        byte languageNum = (byte) read(dis,1);
        short textEntries = (short) read(dis,2);
        if (languageNum == 0 || textEntries == 0) {
            throw new Exception("no languages or text id's are present in the file");
        }
        byte[] languageNameLength = new byte[languageNum];

        for (int i = 0; i < languageNum; i++) {
            languageNameLength[i] = (byte) read(dis,1);
        }
        String[] languageName = new String[languageNum];

        for (int i = 0; i < languageNum; i++) {
            languageName[i] = readString(dis, languageNameLength[i]&0xFF);
            
        }

        int languageIndex =  (byte)language;

        long[] languageOffset = new long[languageNum];
        for (int i = 0; i < languageName.length; i++) {
            // Offsets count from the start of the text data, because they are later skipped from
            // the position right after the length table.
            languageOffset[i] = read(dis);
        }

        // The length table is stored language by language, textEntries lengths each; skipping
        // 2*languageIndex*textEntries bytes lands on this language's row.
        if (languageIndex != 0) {
            dis.skip(2 * languageIndex * textEntries);
        }

        short[] textEntryByteLength = new short[textEntries];
        for (int i = 0; i < textEntries; i++) {
            textEntryByteLength[i] = (short) read(dis,2);
        }

        // Skips the rows after this one, 2*textEntries*(languageNum-languageIndex-1) bytes; e.g. 3
        // languages, 10 entries, index 1: skip 20, read 20, skip 20 to reach the text data.
        int skip = 2 * languageNum * textEntries -
            2 * languageIndex * textEntries -
            2 * textEntries;

        if(skip > 0) {
            dis.skip(skip);
        }


        long start = languageOffset[languageIndex];
        
         if(start > 0) {
            dis.skip(start);
        }
        int i = 0;
        // Steps over the entries before textId using their byte lengths; textId must be below
        // textEntries or the length lookup throws and the error text is returned.
        for (i = 0; i < textId; i++)
            dis.skip(textEntryByteLength[i]);

        // Lengths are byte counts, masked to 0..65535 so values above 32767 stay positive.
        text = readString(dis, (textEntryByteLength[textId]&0xFFFF));
        try {
            dis.close();
            inStr.close();
        } catch (Exception ex1) {

        }
        textReaderBuffer = null;
        tmpData = null;

    } catch (Exception ex) {
        ex.printStackTrace();
    }
    return text;
}
    
    /**
     * Appends every entry of the chosen language to vec in order, so text id i lands i places
     * after whatever vec already held.
     */
    public void loadText(Vector vec,String fileName, int language) {
    	
    	try {
    		if(language == 0) {
    			isRTLText = false;
    		}
    		else {
    			isRTLText = true;
    		}

        	InputStream inStr = new ByteArrayInputStream(GTantra.getFileByteData(fileName, GameActivity.getInstance()));

        DataInputStream dis = new DataInputStream(inStr);
        tmpData = new byte[2];
        textReaderBuffer = new StringBuffer();
        byte languageNum = (byte) read(dis,1);
        short textEntries = (short) read(dis,2);
        if (languageNum == 0 || textEntries == 0) {
            throw new Exception("no languages or text id's are present in the file");
        }
        byte[] languageNameLength = new byte[languageNum];

        for (int i = 0; i < languageNum; i++) {
            languageNameLength[i] = (byte) read(dis,1);
        }
        String[] languageName = new String[languageNum];

        for (int i = 0; i < languageNum; i++) {
            languageName[i] = readString(dis, languageNameLength[i]&0xFF);
            
        }

        int languageIndex = (byte)language;

        long[] languageOffset = new long[languageNum];
        for (int i = 0; i < languageName.length; i++) {
            languageOffset[i] = read(dis);
        }

        if (languageIndex != 0) {
            dis.skip(2 * languageIndex * textEntries);
        }

        short[] textEntryByteLength = new short[textEntries];
        for (int i = 0; i < textEntries; i++) {
            textEntryByteLength[i] = (short) read(dis,2);
        }

        int skip = (2 * languageNum * textEntries) -
            (2 * languageIndex * textEntries) -
            (2 * textEntries);

        if(skip > 0) {
            dis.skip(skip);
        }


        long start = languageOffset[languageIndex];
        
         if(start > 0) {
            dis.skip(start);
        }
        int i = 0;
        for (i = 0; i < textEntries; i++)
        	vec.addElement(readString(dis, (textEntryByteLength[i]&0xFFFF)));

        inStr.close();
        dis.close();
        textReaderBuffer = null;
        tmpData = null;

    } catch (Exception ex) {
        ex.printStackTrace();
    }
}

    /**
     * Case-insensitive search; -1 for a null or empty name or when nothing matches.
     */
    private int getLanguageIndex(String[] languageName, String language) {
        if (language == null || language.length() == 0) {
            return -1;
        }
        for (int i = 0; i < languageName.length; i++) {
            if (language.toLowerCase().equals(languageName[i].toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

  
    /**
     * Builds a string from length bytes read as little-endian pairs, e.g. 0x41 0x00 gives 'A'; an
     * odd length reads one extra pair because the loop steps by two.
     */
    private String readString(DataInputStream dis, int length) throws Exception {
        if(textReaderBuffer.length() > 0) {
            textReaderBuffer.delete(0, textReaderBuffer.length());
        }

        int i = 0;
        while(i < length) {
            dis.read(tmpData);
           int val = ((tmpData[1]&0xFF)<<8)+(tmpData[0]&0xFF);
            textReaderBuffer.append( (char) val);
            i = i + 2;
        }
        return textReaderBuffer.toString();
    }


    /**
     * Case-insensitive linear search returning the first match or -1; item must not be null.
     */
    public int getItemIndex(String[] array, String item) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].toLowerCase().equals(item.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Little-endian unsigned read: bytes 0x34 then 0x12 with noOfByte 2 give 0x1234. At end of
     * stream read() returns -1, which the mask turns into 0xFF, so short data yields 0xFF bytes
     * instead of an exception.
     */
    private int read(InputStream dis, int noOfByte)throws Exception{
        int toreturn = 0;
        for(int i=0;i<noOfByte;i++){
            int val = dis.read()&0xFF;
            val = val<<(8*i);
            toreturn += val;
        }
        return toreturn;
    }

    /**
     * Reads one eight-byte little-endian language offset.
     */
    private long read(InputStream dis)throws Exception{
        long toreturn = 0;
        for(int i=0;i<8;i++){
            // shifted as int before being added to the long result
            int val =( dis.read()&0xFF);
            val = val<<(8*i);
            toreturn += val;
        }
        return toreturn;
    }

}
