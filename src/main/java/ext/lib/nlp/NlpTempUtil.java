/*
 * Loads bundled name-data resources and transforms every byte before returning them as an
 * in-memory stream for the tokenizer's user dictionary. InneerStreamTransmitter XORs each byte
 * with the next byte produced by a BcStreamFilter built from key. dispResult logs a result's
 * elements.
 */
package ext.lib.nlp;

import ext.base.io.BcStreamFilter;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class NlpTempUtil
{
	/**
	 * Read when each InneerStreamTransmitter is created, so changing it affects only later loads.
	 */
	public static String key = "ABRACADABRA";
	public static String personNameDat = "person_name.dat";
	public static String personLastNameDat = "person_last_name.dat";
	public static String personFirstNameManDat = "person_first_name_man.dat";
	public static String personFirstNameWomanDat = "person_first_name_woman.dat";
	
	
	/**
	 * The whole resource is read into memory before it is returned. getResourceAsStream returns
	 * null when the name is not found.
	 */
	public static InputStream getPersonNameInputStream(String fileName) throws Exception
	{
		InputStream is = NlpTempUtil.class.getResourceAsStream(fileName);
		
		//コンバートする！
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		InneerStreamTransmitter streamTransmitter = new InneerStreamTransmitter();
		streamTransmitter.transmit(is, baos);
		
		is.close();
		
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

		return bais;
	}
	
	public static class InneerStreamTransmitter extends BcStreamTransmitter
	{
		/**
		 * Each transmitter gets its own filter, so every load starts from a fresh filter.
		 */
		BcStreamFilter streamFilter = new BcStreamFilter(key);
		
		protected byte[] dataConvert(byte[] bytes)
		{
			byte[] converted = new byte[bytes.length];			
			for(int i=0; i< bytes.length; i++)
			{
				// The filter advances one byte for each input byte, across chunks, so the result
				// does not depend on how transmit splits the data.
				converted[i] = (byte) (bytes[i] ^ streamFilter.getNextByte());
			}
			
			return converted;
		}
		
		/**
		 * Progress callback; intentionally does nothing.
		 */
		protected void fireTransferd(long value) throws Exception
		{
		}
	}
	
	/**
	 * Logs key, name and reading of each element at debug level.
	 */
	public static void dispResult(NlpResult nlpResult) throws Exception
	{
		BcLogger logger = BcLogUtil.getDefaultLogger();
		for(int i=0; i< nlpResult.elementList.size(); i++)
		{
			NlpElement nlpElement = nlpResult.elementList.get(i);
			NlpNoun noun = nlpElement.noun;
			logger.debug("noun.key="+ noun.key +": "+ noun.name +" "+ noun.reading);
		}
	}

} // end of class.
