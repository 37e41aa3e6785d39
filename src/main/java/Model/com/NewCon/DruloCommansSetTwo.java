/*
 * Implements the device's command set on top of a DruloConnectionSecondInterface. Most public
 * methods build a byte frame, write it, read the reply with readData, strip framing with
 * getProtokallParesedString (or only remove "warte "), check getErrorCode and decode fixed byte
 * offsets into result objects. Frames start with 0xb2 0xbc and a command byte; longer commands add
 * a payload, a checksum from countCheckSum_V2 over command and payload, and 0xbe. Several methods
 * raise the connection timeout for one exchange and put back the earlier value, raised to at least
 * 100. getMeasuredInfo1 and getMeasuredInfo2 write the two store-info fields, and getMeasuredInfo
 * reads them right after its own call, so those calls run in that order on one instance.
 */
package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.SerialConnectionException;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;


/**
 * Keeps no state besides the connection and the two store-info bounds, so calls on one instance
 * share the connection's timeout and its last error code.
 */
class DruloCommansSetTwo implements DruloCommandSetTwoInterface{

	/**
	 * All traffic goes through this connection; several methods change and restore its timeout,
	 * and getErrorCode is read after each exchange to judge the reply.
	 */
	private DruloConnectionSecondInterface druloSecondConnection = null;

	/**
	 * First header byte of the last store-info reply from getMeasuredInfo1 or getMeasuredInfo2,
	 * used as the first slot; 99 until a reply arrives and whenever the device reports 99.
	 */
	private int measuredInfoStart = 99;

	/**
	 * Second header byte of that reply, the slot count or last slot; getMeasuredInfo compares it
	 * with measuredInfoStart to decide whether the second block is needed.
	 */
	private int measuredInfoStop = 99;

	public DruloCommansSetTwo(DruloConnectionSecondInterface druloConnetion){
		this.druloSecondConnection = druloConnetion;
	}

	/**
	 * Sends command 0xb0 with sub-command 0x01 and returns true only when the first reply char is
	 * 0x01. Unlike resetDrulo and the other 0xb0 commands, a bad error code or an empty reply
	 * gives false instead of an exception.
	 */
	public boolean clearMeasurementBuffer() throws DruloException, SerialConnectionException {
	
		// The old timeout is kept, raised to at least 100, so it can be put back on every exit;
		// 500 is used for this exchange.
		int oldTimeOut = this.druloSecondConnection.getTimeout();
		if (oldTimeOut < 100) oldTimeOut = 100;
		this.druloSecondConnection.setTimeout(500);
		
		StringBuffer returnBuffer = null;
		String returnString = "";
				
		byte[] protokallbyte = new byte[2];
		byte[] alldata = new byte[2];
				
		// frame: intro markers, command, payload, checksum, outro marker
		protokallbyte[0] = (byte)0xb2;
		protokallbyte[1] = (byte)0xbc;
		alldata[0] = (byte)0xb0;
		alldata[1] = (byte)0x01;
		// The checksum covers only the command and sub-command, taken before the intro markers are
		// put in front; the finished frame is six bytes: b2 bc b0 01, checksum, be.
		byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
		alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
		protokallbyte = new byte[2];
		protokallbyte[0] = checksum;
		protokallbyte[1] = (byte)0xbe;
		alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
					
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce) {
			// Restores the timeout before rethrowing, so a failed write does not leave 500 in
			// place.
			this.druloSecondConnection.setTimeout(oldTimeOut);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
		
		// Strips the optional 0xc1 lead, the echoed 0xb0 and the trailing marker, leaving the
		// status char first.
		returnString = getProtokallParesedString((byte)0xb0, returnBuffer);
		returnBuffer = null;
						
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		
		// Restored before the result is judged, so the true and the false path both leave the old
		// timeout.
		this.druloSecondConnection.setTimeout(oldTimeOut);
		if(errCod.isAllOK() && returnString.length() > 0){
			try {
				if(returnString.charAt(0)==(char)0x01){
					return true;
				} else {
					return false;
				}
			} catch (Exception e){
				throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Looks up one store slot and returns it only if it holds an EKM entry. IDs below 20 are read
	 * from the first block, others from the second, whose keys start at 20; 99 means no slot and
	 * gives null. Both blocks are read with all set, so entries whose start is not before their
	 * end are returned too. Any exception, serial ones included, reaches the caller as a
	 * DruloException.
	 */
	public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int measuredListID) throws DruloException, SerialConnectionException{
		try {
			if(measuredListID == 99) return null;
	
			if(measuredListID < 20){
				Object storeInfo = getActualMeasuredInfoPartOne(measuredListID);
				if(storeInfo instanceof DruloMeasuredStoreInfoEKM){
					return (DruloMeasuredStoreInfoEKM) storeInfo;
				}
				return null;
			} else {
				Object storeInfo = getActualMeasuredInfoPartTwo(measuredListID);
				if(storeInfo instanceof DruloMeasuredStoreInfoEKM){
						return (DruloMeasuredStoreInfoEKM) storeInfo;
				}
				return null;
			}
		} catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
	}

	/**
	 * Same lookup as getActualMeasuredInfoEKM, but only DruloMeasuredStoreInfo entries are
	 * returned; an EKM entry in the slot gives null.
	 */
	public DruloMeasuredStoreInfo getActualMeasuredInfo(int measuredListID) throws DruloException, SerialConnectionException {
		try {
			if(measuredListID == 99) return null;
	
			if(measuredListID < 20){
				Object storeInfo = getActualMeasuredInfoPartOne(measuredListID);
				if(storeInfo instanceof DruloMeasuredStoreInfo){
					return (DruloMeasuredStoreInfo) storeInfo;
				}
				return null;
			} else {
				Object storeInfo = getActualMeasuredInfoPartTwo(measuredListID);
				if(storeInfo instanceof DruloMeasuredStoreInfo){
						return (DruloMeasuredStoreInfo) storeInfo;
				}
				return null;
			}
		} catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
	}

	/**
	 * Sends the three-byte frame b2 bc a5, with no checksum or end marker, and decodes at least 13
	 * reply chars into three scaled readings, a four-byte temperature, a battery value and two
	 * status bytes. The timeout is 1000 during the exchange and the old one, at least 100, is
	 * restored afterwards.
	 */
	public DruloActuelValue getActualMeasuredValue(int range) throws DruloException, SerialConnectionException {
		int oldtimeout = this.druloSecondConnection.getTimeout();
		this.druloSecondConnection.setTimeout(1000);
		if(oldtimeout < 100) oldtimeout = 100;
		
		StringBuffer returnBuffer = null;
		String returnString = "";
		
		byte[] alldata = new byte[3];
		
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0xa5;

		try	{
			this.druloSecondConnection.writeData(alldata);
			// Waits 550 ms after writing before reading; an interrupt is reported as a
			// SerialConnectionException after the timeout is restored.
			Thread.sleep(550);
		} catch(SerialConnectionException sce){
			this.druloSecondConnection.setTimeout(oldtimeout);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		} catch(InterruptedException ie){
			this.druloSecondConnection.setTimeout(oldtimeout);
			throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n"+ie.getMessage());
		}
		
		returnBuffer = this.druloSecondConnection.readData();
		returnString = getProtokallParesedString((byte)0xa5, returnBuffer);
		returnBuffer = null;
		
		// The error code is read before the timeout is restored, and the restore happens on both
		// the success and the failure path.
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		this.druloSecondConnection.setTimeout(oldtimeout);
		// Needs more than 12 chars because index 12 is read; a shorter reply with an OK code still
		// throws, carrying the OK code's message.
		if(errCod.isAllOK() && returnString.length() > 12){
		
			int instStatus = returnString.charAt(0) & 0x00FF;
			int measureStatus = returnString.charAt(1) & 0x00FF;
			
			// Signed big-endian 16-bit value: the high char is cast to byte to keep its sign, the
			// low char masked to 0..255. Bytes 0xFF 0x38 give -256 + 56 = -200, and with range
			// 1000 the result is 1000 / 32767 * -200, about -6.10.
			int act1 = ((byte)returnString.charAt(2) << 8)	+	(returnString.charAt(3) & 0xFF);
			float value1 = (range / 32767.0f) * act1;
			
			int act2 = ((byte)returnString.charAt(4) << 8)	+	(returnString.charAt(5) & 0xFF);
			float value2 = (range / 32767.0f) * act2;

			int act3 = ((byte)returnString.charAt(6) << 8)	+	(returnString.charAt(7) & 0xFF);
			float value3 = (range / 32767.0f) * act3;
			
			alldata = new byte[4];
			alldata[0] = (byte)(returnString.charAt(8) & 0x00FF);
			alldata[1] = (byte)(returnString.charAt(9) & 0x00FF);
			alldata[2] = (byte)(returnString.charAt(10) & 0x00FF);
			alldata[3] = (byte)(returnString.charAt(11) & 0x00FF);

			// Chars 8..11, each masked to one byte, are combined by byteArrayToInt into the
			// temperature field.
			int temp = DruloUtilities.byteArrayToInt(alldata);

			// Integer division: a battery byte of 200 gives 25, and 207 also gives 25.
			int battery = (returnString.charAt(12) & 0x00FF) / 8;
			
			DruloActuelValue dav = new DruloActuelValue(
												instStatus, 
												temp, 
												value1, 
												value2, 
												value3, 
												battery, 
												measureStatus
											);
			return dav;
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}
		
	/**
	 * Reads device information with command 0xa7 and decodes at least 43 chars. Unlike most
	 * readers here it leaves the timeout unchanged and returns null rather than throwing when the
	 * error code is bad or the reply too short.
	 */
	public DruloSystemInfo getDruloInfo() throws DruloException, SerialConnectionException {
		StringBuffer returnBuffer = null;
		String returnString = "";
		
		byte[] alldata = new byte[3];
	
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0xa7;
	
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
		returnBuffer = this.druloSecondConnection.readData();
		returnString = getProtokallParesedString((byte)0xa7, returnBuffer);
	
		returnBuffer = null;
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
	
		// Index 42 is the last char read, the end of the eleven two-byte values that start at char
		// 21.
		if(errCod.isAllOK() && returnString.length() > 42){
	
			// Two-byte fields get two zero bytes in front so byteArrayToInt receives its four-byte
			// input; chars 0 and 1 form the page size.
			alldata = new byte[4];
			alldata[0] = (byte)0x00;
			alldata[1] = (byte)0x00;
			alldata[2] = (byte)returnString.charAt(0);
			alldata[3] = (byte)returnString.charAt(1);
	
			int pageSize = DruloUtilities.byteArrayToInt(alldata);
		
			int bestMeasureValueInterval = returnString.charAt(2) & 0x00FF;
	
			alldata = new byte[4];
			alldata[0] = (byte)0x00;
			alldata[1] = (byte)0x00;
			alldata[2] = (byte)returnString.charAt(3);
			alldata[3] = (byte)returnString.charAt(4);
	
			int pagePerBlock = DruloUtilities.byteArrayToInt(alldata);
		
			// Chars 5..7 are kept as raw chars and later handed to parseIntToDate together with
			// three zero fields.
			char deviceStatusChar = returnString.charAt(5);
			char bufferState = returnString.charAt(6);
			char sleepMode = returnString.charAt(7);
					
			alldata = new byte[4];
			alldata[0] = (byte)0x00;
			alldata[1] = (byte)0x00;
			alldata[2] = (byte)returnString.charAt(8);
			alldata[3] = (byte)returnString.charAt(9);
		
			int firmwareCRC = DruloUtilities.byteArrayToInt(alldata);

			alldata = new byte[4];
			alldata[0] = (byte)0x00;
			alldata[1] = (byte)0x00;
			alldata[2] = (byte)returnString.charAt(10);
			alldata[3] = (byte)returnString.charAt(11);
		
		
			int bootCRC = DruloUtilities.byteArrayToInt(alldata);
		
			// Defaults used when no flag bit selects a value: antenna -1, sensor correction 2,
			// both switches off.
			boolean useBatteryMeasure = false;
			boolean autoTempCor = false;
			int sensorValTempCor = 2;
			int antennaAmplitude = -1;
		
			// Char 12 is a flag byte split into eight booleans; if getSeededBits returns null
			// every flag counts as false.
			boolean[] bit = DruloUtilities.getSeededBits(returnString.charAt(12), 8);
		
			if(bit == null) bit = new boolean[8];
		
			// Only the first set bit among 0..2 counts: with bits 0 and 2 both set the amplitude
			// is 1. Bits 4..6 choose sensorValTempCor the same way, bit 4 giving 1, then bit 5
			// giving 3, then bit 6 giving 2.
			if(bit[0]==true) antennaAmplitude = 1;
			else if(bit[1]==true) antennaAmplitude = 3; 
			else if(bit[2]==true) antennaAmplitude = 2; 
						
			if(bit[3] ==true){
				useBatteryMeasure =true;
			}
			if(bit[4] ==true) sensorValTempCor = 1;
			else if(bit[5] ==true) sensorValTempCor = 3;
			else if(bit[6] ==true) sensorValTempCor = 2;
			if(bit[7] ==true){
				autoTempCor =true;
			}
		
			alldata = new byte[8];
			alldata[0] = (byte)returnString.charAt(13);
			alldata[1] = (byte)returnString.charAt(14);
			alldata[2] = (byte)returnString.charAt(15);
			alldata[3] = (byte)returnString.charAt(16);
			alldata[4] = (byte)returnString.charAt(17);
			alldata[5] = (byte)returnString.charAt(18);
			alldata[6] = (byte)returnString.charAt(19);
			alldata[7] = (byte)returnString.charAt(20);
			
			// BigInteger reads the eight bytes as a big-endian two's-complement number, so a first
			// byte of 0x80 or more yields a negative serial number.
			BigInteger serialnumber = new BigInteger(alldata);
		
			// i steps by 2 from 0 to 20, giving 11 values from chars 21..42, while count indexes
			// the short array.
			short[] loop = new short[11];
			int count = 0;
			alldata = new byte[4];
			for(int i = 0; i <= 20; i=i+2){
				alldata[0] = (byte)0x00;
				alldata[1] = (byte)0x00;
				alldata[2] = (byte)returnString.charAt(21+i);
				alldata[3] = (byte)returnString.charAt(22+i);
		
				// The cast to short keeps the low 16 bits of byteArrayToInt's result, so large
				// two-byte fields come out negative.
				loop[count] = (short)DruloUtilities.byteArrayToInt(alldata);
				count++;
			}
		
			DruloSystemInfo dsi = new DruloSystemInfo(
														pageSize,
														pagePerBlock,
														DruloUtilities.parseIntToDate(deviceStatusChar, bufferState, sleepMode,0,0,0),	
														loop,
														serialnumber,
														bestMeasureValueInterval, 
														firmwareCRC,
														antennaAmplitude,
														bootCRC,
														sensorValTempCor,
														useBatteryMeasure,
														autoTempCor
													);
			return dsi;
		} else { 
			return null;
		}
	}

	/**
	 * Reads the device clock with command 0x54; the first six reply chars go to parseIntToDate in
	 * order. A bad error code or a reply under six chars throws with the error code's text, and
	 * any exception from the parse becomes a DruloException.
	 */
	public Date getDruloTime() throws DruloException, SerialConnectionException {

		StringBuffer returnBuffer = null;
		String returnString = "";
						
		byte[] alldata = new byte[3];
				
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0x54;
							
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
					
		returnString = getProtokallParesedString((byte)0x54, returnBuffer);
				
		returnBuffer = null;
		
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		if(errCod.isAllOK() && returnString.length() > 5){
			try {
				return DruloUtilities.parseIntToDate(returnString.charAt(0), returnString.charAt(1), returnString.charAt(2), returnString.charAt(3), returnString.charAt(4), returnString.charAt(5));
			} catch (Exception e){
				throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
			}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}
	
	/**
	 * Reads both 1000-char text blocks in two exchanges and joins them after trimming each; a
	 * block reply under 1000 chars contributes an empty string. The trims remove the space padding
	 * that setInfoText writes.
	 */
	public String getInfoText() throws DruloException, SerialConnectionException {
		String stringPartOne = getInfoTextPartOne();
		String stringPartTwo = getInfoTextPartTwo();
		
		String returnString =  stringPartOne.trim() + stringPartTwo.trim();
		
		return returnString.trim();
	}

	/**
	 * The second block is fetched only when stop is 20 or more, or when start > stop (a
	 * wrapped range). Its keys start at 20, so putAll adds to the first block's keys without
	 * overwriting any of them.
	 */
	public HashMap getMeasuredInfo() throws DruloException, SerialConnectionException {
		// getMeasuredInfo1 must run first because it sets measuredInfoStart and measuredInfoStop,
		// which the checks below read. With both at 99 the store is empty and null is returned
		// instead of the empty map.
		try {
			HashMap oneMap = getMeasuredInfo1(false);
			if(this.measuredInfoStart == 99 && this.measuredInfoStop == 99){
				return null;
			}
			// A stop below 20 with start not after it keeps every slot in the first block, for
			// example start 2 and stop 7; start 15 and stop 3 is a wrapped range and also reads
			// the second block.
			if((this.measuredInfoStop < 20)  && this.measuredInfoStart <= this.measuredInfoStop){
				return oneMap;
			} else {
				HashMap twoMap = getMeasuredInfo2(false);
				oneMap.putAll(twoMap);
			}
			return oneMap;
		} catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
	}
	
	/**
	 * Reads the current measurement settings with command 0xb1 and decodes at least 24 chars.
	 * Returns null when the six date chars give no Date; other decoding failures become a
	 * DruloException.
	 */
	public DruloMeasuredParameter getMeasuredParameter() throws DruloException, SerialConnectionException {
		StringBuffer returnBuffer = null;
		String returnString = "";
						
		byte[] alldata = new byte[3];
				
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0xb1;
				
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
					
		returnString = getProtokallParesedString((byte)0xb1, returnBuffer);
				
		returnBuffer = null;
		
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		if(errCod.isAllOK() && returnString.length() > 23){

			try {
				char parameterId = returnString.charAt(0);
		
				int run = 0;
				// run is 1 only for char 0x01; any other value leaves 0.
				if(returnString.charAt(1)==(char)0x01) run = 1;

				// Chars 2..4 are read without being kept; they do not enter the result.
				returnString.charAt(2);
				returnString.charAt(3);
				returnString.charAt(4);
	
				char interim = returnString.charAt(5);
				char report = returnString.charAt(6);
				char signal = returnString.charAt(7);
	
				char batterie = returnString.charAt(8);
		
				// Chars 9..12 form the four-byte value passed as cons.
				alldata = new byte[4];
				alldata[0] = (byte)returnString.charAt(9);
				alldata[1] = (byte)returnString.charAt(10);
				alldata[2] = (byte)returnString.charAt(11);
				alldata[3] = (byte)returnString.charAt(12);
			
				int cons = DruloUtilities.byteArrayToInt(alldata);
		
				char dateValue1 = returnString.charAt(13);
				char dateValue2 = returnString.charAt(14);
				char dateValue3 = returnString.charAt(15);
				char dateValue4 = returnString.charAt(16);
				char dateValue5 = returnString.charAt(17);
				char dateValue6 = returnString.charAt(18);
				// Char 19 is a status char and char 20 equal to 0x01 sets modul; any other value
				// leaves it false.
				char statusChar = returnString.charAt(19);

				boolean modul = false;
				if(returnString.charAt(20)==(char)0x01) modul = true;
	
				alldata = new byte[4];
				alldata[0] = 0;
				alldata[1] = 0;
				alldata[2] = (byte)returnString.charAt(21);
				alldata[3] = (byte)returnString.charAt(22);
				
				// Chars 21 and 22 form the signal strength, padded with two zero bytes for
				// byteArrayToInt.
				int signalStrength = DruloUtilities.byteArrayToInt(alldata);
				
				char hardwareVersion = returnString.charAt(23);
					
				// The Date is built before the result object, so a null date ends the method
				// before anything is constructed.
				Date dru = DruloUtilities.parseIntToDate(dateValue1,dateValue2,dateValue3,dateValue4,dateValue5,dateValue6);
				DruloIntervalTime dit = new DruloIntervalTime(interim,report,signal);
						
			
				if(dru == null) return null;
		
				DruloMeasuredParameter msp = new DruloMeasuredParameter(
																cons,
																parameterId,
																dru,
																dit,
																run, 
																statusChar,
																modul,
																signalStrength,
																hardwareVersion,
																batterie
															 );
				return msp;
	
			} catch (Exception e){
				throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
			}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}


	/**
	 * Reads the measured parameter list with command 0xb5: three header chars, then a 60-byte
	 * table holding five items. The stripped reply must have at least 63 chars.
	 */
	public DruloMeasuredParameterList getMeasuredParameterList() throws DruloException, SerialConnectionException {
		StringBuffer returnBuffer = null;
		String returnString = "";
						
		byte[] alldata = new byte[3];
				
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0xb5;
				
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
					
		returnString = getProtokallParesedString((byte)0xb5, returnBuffer);
				
		returnBuffer = null;
		
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		if(errCod.isAllOK() && returnString.length() > 62){
		
		DruloMeasuredParameterList mepl = null;
		
		try {
			int measuredInfoID = returnString.charAt(0) & 0x00FF;
			int sensorIdentifier = returnString.charAt(1) & 0x00FF;
			int simID = returnString.charAt(2) & 0x00FF;
			
			mepl = new DruloMeasuredParameterList(
											measuredInfoID,
											sensorIdentifier,
											simID
										);		

			// Copies the 60 table bytes that follow the three header chars, each masked to its low
			// 8 bits.
			alldata = new byte[60];
			for(int mid = 0; mid < alldata.length; mid++){
				alldata[mid] = (byte)(returnString.charAt(mid+3) & 0x00FF);
			}
			
			// i takes 0, 4, 8, 12 and 16, one step per item. The table groups fields by kind
			// rather than by item: five 4-byte IDs at 0..19, five 2-byte positions at 20..29, five
			// 4-byte values at 30..49, five device bytes at 50..54 and five archive flags at
			// 55..59.
			for(int i = 0; i< 20; i=i+4){
				byte[] mpidData = new byte[4];
				mpidData[0] = alldata[i];
				mpidData[1] = alldata[i+1];
				mpidData[2] = alldata[i+2];
				mpidData[3] = alldata[i+3];
				
				int mpid = DruloUtilities.byteArrayToInt(mpidData);

				byte[] helpALlData = new byte[4];

				// The position of item n, where i = 4n, lies at byte 20 + 2n; i - i/2 + 20 gives
				// that, so i = 8 reads bytes 24 and 25. The i == 0 branch reads bytes 20 and 21,
				// the same as the formula.
				if(i==0){
					helpALlData[0] = (byte)0;
					helpALlData[1] = (byte)0;
					helpALlData[2] = alldata[i+20];
					helpALlData[3] = alldata[i+21];
				} else {
					helpALlData[0] = (byte)0;
					helpALlData[1] = (byte)0;
					helpALlData[2] = alldata[i- i/2+20];
					helpALlData[3] = alldata[i- i/2+21];
				}
				int countPositionInList = DruloUtilities.byteArrayToInt(helpALlData);

				// The 4-byte value of item n lies at 30 + 4n, so for a given i the bytes run from
				// i+30 to i+33; i = 16 reads 46..49.
				byte[] agbAddress = new byte[4];
				agbAddress[0] = alldata[i+30];
				agbAddress[1] = alldata[i+31];
				agbAddress[2] = alldata[i+32];
				agbAddress[3] = alldata[i+33];
				
				int agb = DruloUtilities.byteArrayToInt(agbAddress);

				byte device = 0;
				// One byte per item: item n uses byte 50 + n with n = i/4, so i = 12 reads byte
				// 53.
				if(i == 0){
					device = alldata[i+50];
				} else {
					int sp = i / 4;
					device = alldata[sp+50];
				}
		
				int serialOn = 1;
				boolean archive = false;
				// Archive is true only when the flag byte at 55 + n equals 1; any other byte
				// leaves it false.
				if(i == 0){
					if(alldata[i+55]==(byte)serialOn){
						archive = true;
					}
				} else {
					if(alldata[i/4+55]==(byte)serialOn){
						archive = true;
					}
				}
			
				MeasuredParameterListItem mpli = 
					new MeasuredParameterListItem(
												mpid,
												countPositionInList,
												agb,
												device,
												archive
												);
				mepl.addMeasuredParameterListItem(mpli);
			}
		
			return mepl;
		} catch (Exception e){
			e.printStackTrace();
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}

	/**
	 * Downloads stored values from start to stop in blocks of at most 1000 and joins them in
	 * order. For start 0 and stop 2500 the requests are 0..999, 1000..1999 and 2000..2500, giving
	 * 500, 500 and 250 values. A block that fails with one of the listed messages is asked for
	 * again; any other failure ends the download.
	 */
	public float[] getMeasurement(int start, int stop, int range) throws DruloException, SerialConnectionException, DruloCheckSumException {

		int buffersize = 1000;

		float[] all = null;
		int retries = 0;
		int i = start;
		// The do-while sends at least one request, even when start is not below stop.
		do {
			try {
				// The first successful block becomes the result and later blocks are appended to
				// it with connectArrays.
				if(all == null){
					if(stop-i >= buffersize){
						all = this.getSaveMeasurement(i, i+buffersize-1, buffersize, range);
						// The timeout is set to 180 after each successful block, 260 after a
						// failed one and 100 when the loop ends; the caller's earlier timeout is
						// not put back.
						this.druloSecondConnection.setTimeout(180);
					} else {
						all = this.getSaveMeasurement(i, stop, buffersize, range);
						this.druloSecondConnection.setTimeout(180);
					}
				} else {
					float[] floatArr = null;
					if(stop-i >= buffersize){
						floatArr = this.getSaveMeasurement(i, i+buffersize-1, buffersize, range);
						this.druloSecondConnection.setTimeout(180);
					} else {
						floatArr = this.getSaveMeasurement(i, stop, buffersize, range);
						this.druloSecondConnection.setTimeout(180);	
					}
					all = DruloUtilities.connectArrays(all, floatArr, 0, (floatArr.length));
				}
			} catch (DruloException e){
				e.printStackTrace();
				this.druloSecondConnection.setTimeout(260);
				// buffersize is not changed anywhere else, so the block size stays 1000.
				buffersize = 1000;
				// these errors are transient, the same block is requested again
				if(!(e.getMessage().equalsIgnoreCase("Identifier DRULO-IrDA Error: -> 92") ||
					e.getMessage().equalsIgnoreCase("Identifier DRULO-Slave Error: -> 92") ||
					e.getMessage().equalsIgnoreCase("All OK ") ||
					e.getMessage().equalsIgnoreCase("Identifier DRULO-IrDA Error: -> 199"))){
					throw new DruloException(e);
				}
				// at most 10 times in a row
				if(++retries > 10){
					throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
				}
				// continue jumps to the while test with i unchanged, so the same block is
				// requested again.
				continue;
			}
			// A success clears the count, so the limit applies to consecutive failures of one
			// block.
			retries = 0;
			// Advances by the full block size even after the shorter last block; the loop ends
			// once i reaches stop.
			i = i+buffersize;
		} while(i < stop);
		this.druloSecondConnection.setTimeout(100);
		return all;
	}


	/**
	 * Reads live values with command 0xd1 under a 500 timeout and restores the old one, at least
	 * 100, before decoding. An OK reply of 26 chars or fewer returns null; a bad error code
	 * throws.
	 */
	public DruloRealtimeValues getMeasurementRealtimeData(int range) throws DruloException, SerialConnectionException {
		int oldTimeOut = this.druloSecondConnection.getTimeout();
		if (oldTimeOut < 100) oldTimeOut = 100;
		this.druloSecondConnection.setTimeout(500);
	
		StringBuffer returnBuffer = null;
		String returnString = "";
						
		byte[] alldata = new byte[3];
				
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0xd1;
				
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			this.druloSecondConnection.setTimeout(oldTimeOut);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
					
		returnString = getProtokallParesedString((byte)0xd1, returnBuffer);
				
		returnBuffer = null;
		
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
	
		DruloRealtimeValues rtvf = null;
		// Restored before the checks, so the null return, the exceptions and the normal return all
		// leave the old timeout.
		this.druloSecondConnection.setTimeout(oldTimeOut);
		if(errCod.isAllOK()){
			try {
				if(returnString.length() <= 26) return null;
		
				// Chars 3..6, each masked to one byte, form the four-byte time value.
				alldata = new byte[4];
				alldata[0] = (byte)(returnString.charAt(3) & 0x00FF);	
				alldata[1] = (byte)(returnString.charAt(4) & 0x00FF);	
				alldata[2] = (byte)(returnString.charAt(5) & 0x00FF);	
				alldata[3] = (byte)(returnString.charAt(6) & 0x00FF);	
				int time = DruloUtilities.byteArrayToInt(alldata);	
		
				// Ten signed 16-bit readings follow in chars 7..26, each scaled by range / 32767
				// the same way as in getActualMeasuredValue.
				float[] value = new float[10];
				value[0] = (float) (((byte)returnString.charAt(7) << 8) + (returnString.charAt(8) & 0x00FF));
				value[0] = (range / 32767.0f) * value[0];	
		
				value[1] = (float)(((byte)returnString.charAt(9) << 8) + (returnString.charAt(10) & 0x00FF));
				value[1] = (range / 32767.0f) * value[1];
		
				value[2] = (float) (((byte)returnString.charAt(11) << 8) + (returnString.charAt(12) & 0x00FF));
				value[2] = (range / 32767.0f) * value[2];
		
				value[3] = (float) (((byte)returnString.charAt(13) << 8) + (returnString.charAt(14) & 0x00FF));
				value[3] = (range / 32767.0f) * value[3];
		
				value[4] = (float) (((byte)returnString.charAt(15) << 8) + (returnString.charAt(16) & 0x00FF));
				value[4] = (range / 32767.0f) * value[4];
		
				value[5] = (float) (((byte)returnString.charAt(17) << 8) + (returnString.charAt(18) & 0x00FF));
				value[5] = (range / 32767.0f) * value[5];
		
				value[6] = (float) (((byte)returnString.charAt(19) << 8) + (returnString.charAt(20) & 0x00FF));
				value[6] = (range / 32767.0f) * value[6];
		
				value[7] = (float) (((byte)returnString.charAt(21) << 8) + (returnString.charAt(22) & 0x00FF));
				value[7] = (range / 32767.0f) * value[7];
		
				value[8] = (float) (((byte)returnString.charAt(23) << 8) + (returnString.charAt(24) & 0x00FF));
				value[8] = (range / 32767.0f) * value[8];
		
				value[9] = (float) (((byte)returnString.charAt(25) << 8) + (returnString.charAt(26) & 0x00FF));
				value[9] = (range / 32767.0f) * value[9];
		
				// Char 0 and char 2, cast to short, go to the constructor; char 1 equal to 0x01
				// sets measurement type 1, and any other value leaves the type the constructor
				// chose.
				rtvf = new DruloRealtimeValues(
												returnString.charAt(0),
												(short) returnString.charAt(2),
												time,
												value
			 								);
				if(returnString.charAt(1)==(char)0x01) rtvf.setMeasurementType(1);
			} catch (Exception e){
				throw new DruloException("Connection error! Try it again. - " +e.getMessage());
			}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	
		return rtvf;
	}

	/**
	 * Sends command 0x56 and returns the first two reply chars as numbers joined by '|', so chars
	 * with codes 2 and 15 give "2|15". The reply is not passed through getProtokallParesedString,
	 * only "warte " is removed, and a reply under two chars gives an empty string.
	 */
	public String getReaderVersion() throws DruloException, SerialConnectionException {

		StringBuffer returnBuffer = null;
		String returnString = "";
						
		byte[] alldata = new byte[3];
				
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0x56;
				
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
		if(returnBuffer != null){
			returnString = returnBuffer.toString().replaceAll("warte ","");
			returnBuffer = null;
		}
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		if(errCod.isAllOK()){
		
			if(returnString.length()>1){
				// 3 is only the initial capacity; the buffer grows as the numbers are appended.
				StringBuffer sb = new StringBuffer(3);
				sb.append((int)returnString.charAt(0)).append("|").append((int)returnString.charAt(1));
				return sb.toString();
			} else {
				return "";
			}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}

	/**
	 * Triggers one reading with command 0x59, waits 550 ms and scales the first two reply chars as
	 * a signed 16-bit value by range / 32767. The reply is not stripped of framing, so those are
	 * its first two chars as received apart from "warte ". The timeout is 1000 during the exchange
	 * and restored afterwards.
	 */
	public float getTestMeasurement(int range) throws DruloException, SerialConnectionException {
		int oldtimeout = this.druloSecondConnection.getTimeout();
		this.druloSecondConnection.setTimeout(1000);
		if(oldtimeout < 100) oldtimeout = 100;
	
		StringBuffer returnBuffer = null;
		String returnString = "";
						
		byte[] alldata = new byte[3];
				
		alldata[0] = (byte)0xb2;
		alldata[1] = (byte)0xbc;
		alldata[2] = (byte)0x59;
					
		try	{
			this.druloSecondConnection.writeData(alldata);
			Thread.sleep(550);
		} catch(SerialConnectionException sce){
			this.druloSecondConnection.setTimeout(oldtimeout);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		} catch(InterruptedException ie){
			this.druloSecondConnection.setTimeout(oldtimeout);
			throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n"+ie.getMessage());
		}
				
		returnBuffer = this.druloSecondConnection.readData();
		if(returnBuffer != null){
			returnString = returnBuffer.toString().replaceAll("warte ","");
			returnBuffer = null;
		}
						
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		
		this.druloSecondConnection.setTimeout(oldtimeout);
		if(errCod.isAllOK() && returnString.length() > 1){
			try {
				int act1 = ((byte)returnString.charAt(0) << 8)	+	(returnString.charAt(1) & 0x00FF);
				return (range / 32767.0f) * act1;
			} catch (Exception e){
				throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
			}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}

	/**
	 * Sends command 0xb0 with sub-command 0x06 in the checksummed frame and returns whether the
	 * first reply char is 0x01. Unlike clearMeasurementBuffer, a bad error code or an empty reply
	 * throws, and the timeout is left unchanged.
	 */
	public boolean resetDrulo() throws DruloException, SerialConnectionException {

		StringBuffer returnBuffer = null;
		String returnString = "";
		
		byte[] protokallbyte = new byte[2];
		byte[] alldata = new byte[2];
			
		protokallbyte[0] = (byte)0xb2;
		protokallbyte[1] = (byte)0xbc;
		alldata[0] = (byte)0xb0;
		alldata[1] = (byte)0x06;
		byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
		alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
		protokallbyte = new byte[2];
		protokallbyte[0] = checksum;
		protokallbyte[1] = (byte)0xbe;
		alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
					
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
		returnBuffer = this.druloSecondConnection.readData();
					
		returnString = this.getProtokallParesedString((byte)0xb0, returnBuffer);
					
		returnBuffer = null;
		
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		
		if(errCod.isAllOK() && returnString.length() > 0){
			try {
				if(returnString.charAt(0)==(char)0x01){
					return true;
				} else {
					return false;
				}
			} catch (Exception e){
				throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
			}
		} else {
			throw new DruloException(errCod.getErrorCode());
		}
	}


	/**
	 * Writes the parameter bytes from toByteArray_V2 after command 0xb4. No reply is read; after a
	 * 500 ms pause only the connection's error code is checked.
	 */
	public void setDruloParameter(DruloSystemParameter dsp) throws DruloException, SerialConnectionException {

		byte[] parameter = dsp.toByteArray_V2();
				
		byte[] protokallbyte = new byte[2];
		byte[] alldata = new byte[1];
				
		protokallbyte[0] = (byte)0xb2;
		protokallbyte[1] = (byte)0xbc;
		alldata[0] = (byte)0xb4;
				
		// The command byte goes in front of the payload before the checksum is taken, so the
		// checksum covers it but not the two intro markers.
		alldata = DruloUtilities.connectArrays(alldata, parameter);
				
		byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
		alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
		protokallbyte = new byte[2];
		protokallbyte[0] = checksum;
		protokallbyte[1] = (byte)0xbe;
		alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
					
		try	{
			this.druloSecondConnection.writeData(alldata);
			Thread.sleep(500);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		} catch(InterruptedException ie){
			throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n"+ie.getMessage());
		}
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		if(!errCod.isAllOK()){
			throw new DruloException(errCod.getErrorCode());
		}
	}

	/**
	 * Sends b2 bc 5A, the date bytes from parseDateToByteArray and four zero bytes, with no
	 * checksum or end marker. No reply is read and only the error code is checked. When the
	 * conversion returns null, a NullPointerException is thrown before anything is written.
	 */
	public void setDruloTime(Date time) throws DruloException, SerialConnectionException {
		byte[] druloTime = DruloUtilities.parseDateToByteArray(time);
		if(druloTime != null){
			
			byte[] alldata = new byte[3];
			alldata[0] = (byte)0xb2;
			alldata[1] = (byte)0xbc;
			alldata[2] = (byte)0x5A;
					
			alldata = DruloUtilities.connectArrays(alldata, druloTime);
					
			// A new byte[4] holds zeros and is appended as four filler bytes after the date.
			druloTime = new byte[4];
			alldata = DruloUtilities.connectArrays(alldata, druloTime);
			
			try	{
				this.druloSecondConnection.writeData(alldata);
			} catch(SerialConnectionException sce){
				throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
			}
			ErrorCode errCod = this.druloSecondConnection.getErrorCode();
			if(!errCod.isAllOK()){
				throw new DruloException(errCod.getErrorCode());
			}
		} else {
			throw new NullPointerException("The given Time was null!");
		}
	}

	/**
	 * Splits the text into two 1000-byte blocks padded with spaces (32) and sends them in order
	 * under a 300 timeout. A 1500-char text fills block one with chars 0..999 and block two with
	 * chars 1000..1499 plus 500 spaces; chars from 2000 onwards are not sent.
	 */
	public void setInfoText(String info) throws DruloException, SerialConnectionException {
		byte[] firstPart= new byte[1000];
		byte[] secondPart = new byte[1000];
				
		// Up to 1000 chars fit in the first block, and the second block is then all spaces.
		if(info.length() < (1000 + 1)) {
			for(int i = 0; i < firstPart.length; i++){
				if(i < info.length()){
					// The cast keeps only the low 8 bits of each char, so chars above 255 are not
					// sent unchanged.
					firstPart[i] = (byte)info.charAt(i);
				} else {
					firstPart[i] = (byte) 32;
				}
				secondPart[i] = (byte) 32;
			}
		} else {
			for(int i = 0; i < firstPart.length; i++){
				if(i < info.length()){
					firstPart[i] = (byte)info.charAt(i);
				} else {
					firstPart[i] = (byte) 32;
				}
			}
			 
			// u runs from 1000 to 1999 and u - 1000 indexes the second block.
			for(int u = 1000; u-1000 < secondPart.length; u++){
				if(u < info.length()){
					secondPart[u-1000] = (byte)info.charAt(u);
				} else {
					secondPart[u-1000] = (byte) 32;
				}
			}
		}
			
		int oldtimeout = this.druloSecondConnection.getTimeout();
		if(oldtimeout < 100) oldtimeout = 100;
		this.druloSecondConnection.setTimeout(300);
			
		// Block 0 is written before block 1; each write waits 500 ms and checks the error code
		// before the next starts.
		this.setInfoTextPartOne(firstPart);
		this.setInfoTextPartTwo(secondPart);
		this.druloSecondConnection.setTimeout(oldtimeout);
	}

	/**
	 * Writes the list bytes from toByteArray_V2 after command 0xbb in the checksummed frame; no
	 * reply is read and only the error code is checked.
	 */
	public void setMeasuredParameterList(DruloMeasuredParameterList mpl) throws DruloException, SerialConnectionException {
		byte[] parameter = mpl.toByteArray_V2();
				
		byte[] protokallbyte = new byte[2];
		byte[] alldata = new byte[1];
				
		protokallbyte[0] = (byte)0xb2;
		protokallbyte[1] = (byte)0xbc;
		alldata[0] = (byte)0xbb;
				
		alldata = DruloUtilities.connectArrays(alldata, parameter);
				
		byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
		alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
		protokallbyte = new byte[2];
		protokallbyte[0] = checksum;
		protokallbyte[1] = (byte)0xbe;
		alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
					
		try	{
			this.druloSecondConnection.writeData(alldata);
		} catch(SerialConnectionException sce){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
		}
		
		ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		if(!errCod.isAllOK()){
			throw new DruloException(errCod.getErrorCode());
		}
	}
	

				/**
				 * Reads the first block of 20 store-info entries with command 0xAD and returns the
				 * valid ones keyed by slot 0..19. The reply holds two header chars, the first slot
				 * and the count or last slot, then 960 bytes of entries. Both header values are
				 * saved in the fields for getMeasuredInfo; with all set, entries whose start is
				 * not before their end are kept too and one slot past the last is read.
				 */
				private HashMap getMeasuredInfo1(boolean all) throws SerialConnectionException, DruloException {
					StringBuffer returnBuffer = null;
					String returnString = "";

					HashMap returnMap = new HashMap(20);
			
					byte[] alldata = new byte[3];
						
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xAD;
											
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}					
					returnBuffer = this.druloSecondConnection.readData();
					returnString = getProtokallParesedString((byte)0xAD, returnBuffer);
					returnBuffer = null;
								
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					
					DruloMeasuredStoreInfo dmsi = null;
					DruloMeasuredStoreInfoEKM dmsiekm = null;
					// More than 961 chars means both header chars and all 960 entry bytes are
					// present; otherwise the error code's text is thrown, even when it is OK.
					if(errCod.isAllOK() && returnString.length() > (960+1)){
						int range = returnString.charAt(0) & 0x00FF;				
						int numberOfEntrys = returnString.charAt(1) & 0x00FF;				
					
						// start is added to the last slot to form the exclusive loop end: 1
						// includes that slot, 2 with all includes one more slot.
						int start = 1;
						if(all) start = 2;
						
						this.measuredInfoStart = range;
						this.measuredInfoStop = numberOfEntrys;
						// Without all, a 99 in either header value means nothing is stored, and an
						// empty map is returned after the fields have been set.
						if((range == 99 || numberOfEntrys == 99) && all == false){
							return returnMap;
						}
						// Drops the two header chars so entry n starts at byte 48n of the copy
						// below.
						returnString = returnString.substring(2, returnString.length());
						int end;
						// A count below the first slot is a wrapped range, so the whole block is
						// read from slot 0; first 15 and count 3 read slots 0..19. A count above
						// 19 is capped at the last slot of the block; otherwise the count is the
						// last slot, so first 2 and count 5 read slots 2..5.
						if(numberOfEntrys < range){
							range = 0;
							end = 19;
						} else if(numberOfEntrys > 19) {
							end = 19;
						} else {
							end = numberOfEntrys;
						}
	
						// empty store: only the first slot is read
						if((range == 99 && numberOfEntrys == 99) && all){
							range = 0;
							start = 0;
							end = 1;
						}
											
						alldata = new byte[960];
						for(int i = 0; i < alldata.length; i++){
							alldata[i] = (byte)(returnString.charAt(i)& 0x00FF);
						}
									
	
						// each store info entry is 48 bytes long, the block holds 20 of them
						for(int i = 48 * range; i < 48 * (end + start) && i < alldata.length; i = i + 48){
			
							// Both results are cleared for each slot. The i < alldata.length bound
							// stops at slot 19 when end plus start passes 20, as with end 19 and
							// start 2, where 48 * 21 = 1008 exceeds 960.
							dmsi = null;
							dmsiekm = null;
	
							// The second byte of each entry gives its kind: 2 is parsed by
							// parseMeasuredInfoZKM, 1 by parseMeasuredInfoEKM, and any other value
							// leaves the slot out of the map.
							if(alldata[i+1]==2){
								dmsi = parseMeasuredInfoZKM(alldata,i);
								if(dmsi != null){	
									// i is 0 only when range is 0, so the key range here equals
									// i/48 as in the other branch; in both cases the key is the
									// slot number.
									if(i == 0){
										Date startTime = dmsi.getStartTime();
										Date endTime = dmsi.getEndTime();
										// An entry is kept only when its start time is before its
										// end time, unless all is set.
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(range),dmsi);
										}
									} else {
										Date startTime = dmsi.getStartTime();
										Date endTime = dmsi.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(i/48),dmsi);
										}
									}
								}
							} else if(alldata[i+1]==1){
								// A null result from either parser, meaning its decoding threw,
								// leaves the slot out of the map.
								dmsiekm = parseMeasuredInfoEKM(alldata,i);
								if(dmsiekm != null){
									if(i == 0){
										Date startTime = dmsiekm.getStartTime();
										Date endTime = dmsiekm.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(range),dmsiekm);
										}
									} else {
										Date startTime = dmsiekm.getStartTime();
										Date endTime = dmsiekm.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(i/48),dmsiekm);
										}
									}
								}
							}
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
					
					return returnMap;
				}
					
				/**
				 * Reads the second block of 20 entries with command 0xCD and keys the valid ones
				 * 20..39, slot plus 20. A 99 in either header value returns an empty map even with
				 * all set. Entry kinds, the time test and the all flag work as in
				 * getMeasuredInfo1.
				 */
				private HashMap getMeasuredInfo2(boolean all) throws SerialConnectionException, DruloException {
					StringBuffer returnBuffer = null;
					String returnString = "";

					HashMap returnMap = new HashMap(20);
			
					byte[] alldata = new byte[3];
						
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xCD;
											
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					
					returnBuffer = this.druloSecondConnection.readData();
								
					returnString = getProtokallParesedString((byte)0xCD, returnBuffer);
									
					returnBuffer = null;
								
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					
					DruloMeasuredStoreInfo dmsi = null;
					DruloMeasuredStoreInfoEKM dmsiekm = null;
					if(errCod.isAllOK() && returnString.length() > (960+1) ){
						int range = returnString.charAt(0) & 0x00FF;				
						int numberOfEntrys = returnString.charAt(1) & 0x00FF;				
						
						int start = 1;
						if(all) start = 2;
	
						// These writes replace what getMeasuredInfo1 stored, so after a two-block
						// getMeasuredInfo the fields hold the second block's header.
						this.measuredInfoStart = range;
						this.measuredInfoStop = numberOfEntrys;
	
						if(range == 99 || numberOfEntrys == 99){
							return returnMap;
						}
						
						// A first slot after the count is a wrapped range and reads slots 0..19. A
						// count above 19 is reduced by 20 to a slot of this block, so first 5 and
						// count 23 read slots 0..3 with keys 20..23. Otherwise both are used as
						// they are.
						if(range > numberOfEntrys){
							range = 0;
							numberOfEntrys = 19;
						} else if(numberOfEntrys>19)	{
							range = 0;
							numberOfEntrys = numberOfEntrys - 20;
						}
					
						returnString = returnString.substring(2, returnString.length());
						alldata = new byte[960];
						for(int i = 0; i < alldata.length; i++){
							alldata[i] = (byte)(returnString.charAt(i)& 0x00FF);
						}
						
					
						// entries of the second block are keyed from 20 upwards, the block holds 20 of them
						for(int i = 48 * range; i < 48 * (numberOfEntrys + start) && i < alldata.length; i = i + 48){
							dmsi = null;
							dmsiekm = null;
							
							if(alldata[i+1]==2){
								dmsi = parseMeasuredInfoZKM(alldata,i);
								if(dmsi != null){	
									// The i == 0 branch uses key 20, which equals i/48 + 20 for
									// slot 0.
									if(i == 0){
										Date startTime = dmsi.getStartTime();
										Date endTime = dmsi.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(20),dmsi);
										}
									} else {
										Date startTime = dmsi.getStartTime();
										Date endTime = dmsi.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(i/48+20),dmsi);
										}
									}
								}
							} else if(alldata[i+1]==1){
								dmsiekm = parseMeasuredInfoEKM(alldata,i);
								if(dmsiekm != null){	
									if(i == 0){
										Date startTime = dmsiekm.getStartTime();
										Date endTime = dmsiekm.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(20),dmsiekm);
										}
									} else {
										Date startTime = dmsiekm.getStartTime();
										Date endTime = dmsiekm.getEndTime();
										if(startTime.before(endTime)||all){
											returnMap.put(new Integer(i/48+20),dmsiekm);
										}
									}
								}
							}
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
					return returnMap;
				}

				/**
				 * Caps one request at buffersize values: start 0, stop 1500 and buffersize 1000
				 * ask for 0..999, and a shorter span is passed on unchanged.
				 */
				private float[] getSaveMeasurement(int start, int stop, int buffersize, int range) throws DruloCheckSumException,
																										DruloException,
																										SerialConnectionException{
					if(stop-start >= buffersize){
						return this.getMeasuredValues(start, start+(buffersize-1), range);
					} else {
						return this.getMeasuredValues(start, stop, range);
					}
				}
			
				/**
				 * Requests one block with command 0xA8, sending start from intToByteArray followed
				 * by a 0x01 byte; stop is not sent and only sizes the result. The reply must hold
				 * 1000 data bytes and a 4-byte checksum; after testCheckSum accepts the data it is
				 * read as signed 16-bit pairs scaled by range / 32767.
				 */
				private float[] getMeasuredValues(int start, int stop, int range)
						throws SerialConnectionException, DruloException, DruloCheckSumException {

					StringBuffer returnBuffer = null;
					String returnString = "";
					
					byte[] alldata = DruloUtilities.intToByteArray(start);
					
					byte[] temp = new byte[1];
					temp[0] = (byte)0x01;
					alldata = DruloUtilities.connectArrays(alldata, temp);
					
					byte[] protokallbyte = new byte[2];
			
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
			
					// The payload is built first and the command byte put in front of it, so the
					// checksum below covers the command, the start bytes and 0x01 but not the
					// intro markers.
					temp[0] = (byte)0xA8;
					alldata = DruloUtilities.connectArrays(temp, alldata);
			
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
			
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
			
					protokallbyte = new byte[2];
					protokallbyte[0] = checksum;
					protokallbyte[1] = (byte)0xbe;
					alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
									
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					
					returnBuffer = this.druloSecondConnection.readData();
									
					returnString = getProtokallParesedString((byte)0xA8, returnBuffer);
									
					returnBuffer = null;
								
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					// More than 1003 chars means all 1000 data bytes and the four checksum bytes
					// are present.
					if(errCod.isAllOK() && returnString.length() > 1003){
						try {
			
							// Two bytes per value: start 0 and stop 999 give 500 values. A span of
							// 0..998 gives 499, and the loop's last pair is skipped by the counter
							// check.
							float[]	value = new float[((stop+1)-start)/2];
							
							// bytes 1000..1003 hold the checksum of the 1000 data bytes
							alldata = new byte[4];
							alldata[0] = (byte)returnString.charAt(1000);
							alldata[1] = (byte)returnString.charAt(1001);
							alldata[2] = (byte)returnString.charAt(1002);
							alldata[3] = (byte)returnString.charAt(1003);
							
							boolean checkSum_test = DruloUtilities.testCheckSum(returnString.substring(0,1000), DruloUtilities.byteArrayToInt(alldata));
							
							int counter = 0;
							if(!checkSum_test) {
								// Thrown inside the try, so the catch below turns it into a
								// DruloException whose message starts with "Connection error!".
								throw new DruloCheckSumException("Checksum is not correct!");
							} else {
								for(int i = 0; i < (stop+1)-start; i=i+2){
									// Each value is a signed high byte then low byte. Scaling maps raw
									// 32767 to range. With range 100, raw 16384 gives about 50.0.
									float act1 = ((byte)returnString.charAt(i) << 8)	+	(returnString.charAt(i+1) & 0x00FF);
									float val = (range / 32767.0f) * act1;
									if(counter < value.length){
										value[counter] = val;
									}
									counter++;
								}
							}
							
							return value;
						} catch (Exception e){
							throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}
				
				/**
				 * Decodes one 48-byte entry of kind 2 starting at startAdress: a flag and a count
				 * at offsets 8 and 9, start and end dates at 10..15 and 16..21, interval bytes at
				 * 22..24, 4-byte start pointer, end pointer and value count at 25..36, battery
				 * bytes at 37 and 38, then 2-byte air pressure and temperature fields at 39..46.
				 * Any exception gives null, which both block readers skip.
				 */
				private DruloMeasuredStoreInfo parseMeasuredInfoZKM(byte[] storeInfoBytes, int startAdress){
					try {
						DruloMeasuredStoreInfo dmsi = new DruloMeasuredStoreInfo(null, null,
																			null, -1, -1, 0, -1, -1, -1, -1, -1, 
																			false, -1, -1);
			
						// Only 0x01 sets average; any other byte clears it.
						if(storeInfoBytes[startAdress+8] == (byte)0x01){
							dmsi.setAverage(true);
						} else {
							dmsi.setAverage(false);
						}
						dmsi.setIntervallSaveCount(storeInfoBytes[startAdress+9]);
			
						// The day byte is masked to 0..255 while the other five date bytes are
						// passed as signed bytes.
						int day = storeInfoBytes[startAdress+10] & 0x00FF;
						Date startTime = DruloUtilities.parseIntToDate(day, storeInfoBytes[startAdress+11], storeInfoBytes[startAdress+12], storeInfoBytes[startAdress+13], storeInfoBytes[startAdress+14], storeInfoBytes[startAdress+15]);
						dmsi.setStartTime(startTime);			
		
						day = storeInfoBytes[startAdress+16] & 0x00FF;
						Date endTime = DruloUtilities.parseIntToDate(day, storeInfoBytes[startAdress+17], storeInfoBytes[startAdress+18], storeInfoBytes[startAdress+19], storeInfoBytes[startAdress+20], storeInfoBytes[startAdress+21]);
						dmsi.setEndTime(endTime);
						
						byte ands = storeInfoBytes[startAdress+22];
						byte inerim = storeInfoBytes[startAdress+23];
						byte report = storeInfoBytes[startAdress+24];
						
						dmsi.setIntervallTime(new DruloIntervalTime(ands,inerim,report));
						
						byte[] parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+25];
						parseByte[1] = storeInfoBytes[startAdress+26];
						parseByte[2] = storeInfoBytes[startAdress+27];
						parseByte[3] = storeInfoBytes[startAdress+28];
						int adress  = DruloUtilities.byteArrayToInt(parseByte);
						dmsi.setStartPointerAddress(adress);
			
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+29];
						parseByte[1] = storeInfoBytes[startAdress+30];
						parseByte[2] = storeInfoBytes[startAdress+31];
						parseByte[3] = storeInfoBytes[startAdress+32];
						adress = DruloUtilities.byteArrayToInt(parseByte);
						dmsi.setEndPointerAddress(adress);
						
							parseByte = new byte[4];
							parseByte[0] = storeInfoBytes[startAdress+33];
							parseByte[1] = storeInfoBytes[startAdress+34];
							parseByte[2] = storeInfoBytes[startAdress+35];
							parseByte[3] = storeInfoBytes[startAdress+36];
							int blockCount = DruloUtilities.byteArrayToInt(parseByte);
							dmsi.setMeasuredValueCount(blockCount);
							
							// Battery bytes are multiplied by 100, so a byte of 36 gives 3600.
							dmsi.setBatteryVoltage((storeInfoBytes[startAdress+37])*100);
							dmsi.setExternalBatteryVoltage((storeInfoBytes[startAdress+38])*100);
					
								parseByte = new byte[4];
								parseByte[0] = 0;
								parseByte[1] = 0;
								parseByte[2] = storeInfoBytes[startAdress+39];
								parseByte[3] = storeInfoBytes[startAdress+40];
								int value = DruloUtilities.byteArrayToInt(parseByte);
								// 0xffff marks a missing air pressure value
								if(value != 0xffff){
									// Integer division by 10, so a value of 10132 becomes 1013.
									dmsi.setAirPressureStart(value / 10);
								} else {
									dmsi.setAirPressureStart(-1);
								}
									
								parseByte = new byte[4];
								parseByte[0] = 0;
								parseByte[1] = 0;
								parseByte[2] = storeInfoBytes[startAdress+41];
								parseByte[3] = storeInfoBytes[startAdress+42];
								value = DruloUtilities.byteArrayToInt(parseByte);
								if(value != 0xffff){
									dmsi.setAirPressureStop(value / 10);
								} else {
									dmsi.setAirPressureStop(-1);
								}
								
								parseByte = new byte[4];
								parseByte[0] = 0;
								parseByte[1] = 0;
								parseByte[2] = storeInfoBytes[startAdress+43];
								parseByte[3] = storeInfoBytes[startAdress+44];
					
								// The cast to short keeps the low 16 bits of byteArrayToInt's
								// result, so the temperature fields can be negative.
								short temperatureStart = (short) DruloUtilities.byteArrayToInt(parseByte);
								dmsi.setTemperatureStart(temperatureStart);
					
								parseByte = new byte[4];
								parseByte[0] = 0;
								parseByte[1] = 0;
								parseByte[2] = storeInfoBytes[startAdress+45];
								parseByte[3] = storeInfoBytes[startAdress+46];
					
								short temperatureStop = (short) DruloUtilities.byteArrayToInt(parseByte);
								dmsi.setTemperatureStop(temperatureStop);
						return dmsi;
					} catch (Exception e){
						return null;
					}
				}

				/**
				 * Decodes one 48-byte entry of kind 1: four 4-byte time values at offsets 3..18
				 * converted by getRealTimeInSecondsFrom2000, 2-byte limits at 19..22, battery
				 * bytes at 23 and 24, 4-byte pointers and count at 25..36 and three single bytes
				 * at 37..39. Any exception gives null, which the block readers skip.
				 */
				private DruloMeasuredStoreInfoEKM parseMeasuredInfoEKM(byte[] storeInfoBytes, int startAdress){
					
					try {
						DruloMeasuredStoreInfoEKM dmsiekm = new DruloMeasuredStoreInfoEKM();
			
						byte[] parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+3];
						parseByte[1] = storeInfoBytes[startAdress+4];
						parseByte[2] = storeInfoBytes[startAdress+5];
						parseByte[3] = storeInfoBytes[startAdress+6];
			
						dmsiekm.setStartTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(parseByte)));
				
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+7];
						parseByte[1] = storeInfoBytes[startAdress+8];
						parseByte[2] = storeInfoBytes[startAdress+9];
						parseByte[3] = storeInfoBytes[startAdress+10];
				
						dmsiekm.setEndTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(parseByte)));
				
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+11];
						parseByte[1] = storeInfoBytes[startAdress+12];
						parseByte[2] = storeInfoBytes[startAdress+13];
						parseByte[3] = storeInfoBytes[startAdress+14];
				
						dmsiekm.setStartTriggerTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(parseByte)));
	
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+15];
						parseByte[1] = storeInfoBytes[startAdress+16];
						parseByte[2] = storeInfoBytes[startAdress+17];
						parseByte[3] = storeInfoBytes[startAdress+18];
				
						dmsiekm.setEndTriggerTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(parseByte)));
			
						parseByte = new byte[4];
						parseByte[0] = 0;
						parseByte[1] = 0;
						parseByte[2] = storeInfoBytes[startAdress+19];
						parseByte[3] = storeInfoBytes[startAdress+20];
			
						// The limits are padded with two zero bytes and, unlike the temperatures
						// in parseMeasuredInfoZKM, not cast to short.
						int min = DruloUtilities.byteArrayToInt(parseByte);
						dmsiekm.setLimitMin(min);
			
						parseByte = new byte[4];
						parseByte[0] = 0;
						parseByte[1] = 0;
						parseByte[2] = storeInfoBytes[startAdress+21];
						parseByte[3] = storeInfoBytes[startAdress+22];
						int max = DruloUtilities.byteArrayToInt(parseByte);
						dmsiekm.setLimitMax(max);
			
						// Battery bytes are multiplied by 100 as in parseMeasuredInfoZKM.
						dmsiekm.setBatteryVoltage((storeInfoBytes[startAdress+23])*100);
						dmsiekm.setExternalBatteryVoltage((storeInfoBytes[startAdress+24])*100);
			
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+25];
						parseByte[1] = storeInfoBytes[startAdress+26];
						parseByte[2] = storeInfoBytes[startAdress+27];
						parseByte[3] = storeInfoBytes[startAdress+28];
						
						dmsiekm.setStartPointerAddress(DruloUtilities.byteArrayToInt(parseByte));
			
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+29];
						parseByte[1] = storeInfoBytes[startAdress+30];
						parseByte[2] = storeInfoBytes[startAdress+31];
						parseByte[3] = storeInfoBytes[startAdress+32];
						int endAdress = DruloUtilities.byteArrayToInt(parseByte);
			
						dmsiekm.setEndPointerAddress(endAdress);
						parseByte = new byte[4];
						parseByte[0] = storeInfoBytes[startAdress+33];
						parseByte[1] = storeInfoBytes[startAdress+34];
						parseByte[2] = storeInfoBytes[startAdress+35];
						parseByte[3] = storeInfoBytes[startAdress+36];
						int anzahl = DruloUtilities.byteArrayToInt(parseByte);
						dmsiekm.setMeasuredValueCount(anzahl);
				
						dmsiekm.setIntervallMess((storeInfoBytes[startAdress+37]));
						dmsiekm.setIntervallSave((storeInfoBytes[startAdress+38]));
						dmsiekm.setLfdTriggerNr((storeInfoBytes[startAdress+39]));
						return dmsiekm;
					} catch (Exception e){
						return null;
					}
				}
				
				/**
				 * Reads text block 0 with command 0xb9 and block byte 0x00 in the checksummed
				 * frame. A stripped reply of 1000 or more chars is returned trimmed, a shorter one
				 * as an empty string, and a bad error code throws.
				 */
				private String getInfoTextPartOne() throws SerialConnectionException, DruloException {
					StringBuffer returnBuffer = null;
					String returnString = "";
										
					byte[] protokallbyte = new byte[2];
					byte[] alldata = new byte[2];
										
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
					alldata[0] = (byte)0xb9;
					alldata[1] = (byte)0x00;
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
					protokallbyte = new byte[2];
					protokallbyte[0] = checksum;
					protokallbyte[1] = (byte)0xbe;
					alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
										
					returnBuffer = this.druloSecondConnection.readData();
					returnString = getProtokallParesedString((byte)0xb9, returnBuffer);
									
					returnBuffer = null;
										
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(errCod.isAllOK()){
						try {
		
		
							if(returnString.length() > 999){
								StringBuffer out = new StringBuffer(1000);
								
								// Copies every char, not only the first 1000, so anything after
								// the block stays until the trim.
								for(int i = 0; i < returnString.length(); i++){
									out.append(returnString.charAt(i));
								}
									
								String info = out.toString();
								return info.trim();
							} else{
								return "";
							}
						} catch (Exception e){
							throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}
	
							/**
							 * Same exchange as getInfoTextPartOne with block byte 0x01;
							 * getInfoText calls it second.
							 */
							private String getInfoTextPartTwo() throws SerialConnectionException, DruloException {
								StringBuffer returnBuffer = null;
								String returnString = "";
								
								byte[] protokallbyte = new byte[2];
								byte[] alldata = new byte[2];
								
								protokallbyte[0] = (byte)0xb2;
								protokallbyte[1] = (byte)0xbc;
								alldata[0] = (byte)0xb9;
								alldata[1] = (byte)0x01;
								byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
								alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
								protokallbyte = new byte[2];
								protokallbyte[0] = checksum;
								protokallbyte[1] = (byte)0xbe;
								alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
						
								try	{
									this.druloSecondConnection.writeData(alldata);
								} catch(SerialConnectionException sce){
									throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
								}
									
								returnBuffer = this.druloSecondConnection.readData();
								returnString = getProtokallParesedString((byte)0xb9, returnBuffer);
									
								returnBuffer = null;
									
								ErrorCode errCod = this.druloSecondConnection.getErrorCode();
								if(errCod.isAllOK()){
									try {
			
			
										if(returnString.length() > 999){
											StringBuffer out = new StringBuffer(1000);
								
											for(int i = 0; i < returnString.length(); i++){
												out.append(returnString.charAt(i));
											}
									
											String info = out.toString();
											return info.trim();
										} else{
											return "";
										}
									} catch (Exception e){
										throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
									}
								} else {
									throw new DruloException(errCod.getErrorCode());
								}
				}
		
				
				/**
				 * Writes block 0 with command 0xd9. The checksum covers 0xd9, 0x00 and all text
				 * bytes, and the frame is b2 bc, that data, the checksum and be. After a 500 ms
				 * pause only the error code is checked; a null block throws
				 * SerialConnectionException.
				 */
				private void setInfoTextPartOne(byte[] textBlock) throws SerialConnectionException, DruloException {
					
					if(textBlock != null){
						byte[] alldata = new byte[2];
						byte[] prot = new byte[2];
							
						alldata[0] = (byte)0xb2;
						alldata[1] = (byte)0xbc;
						prot[0] = (byte)0xd9;
						prot[1] = (byte)0x00;
							
						prot = DruloUtilities.connectArrays(prot, textBlock);
						byte checksum = DruloUtilities.countCheckSum_V2(prot, 0, prot.length);
						alldata = DruloUtilities.connectArrays(alldata, prot);
						prot = new byte[2];
						prot[0] = checksum;
						prot[1] = (byte)0xbe;
						alldata = DruloUtilities.connectArrays(alldata, prot);
											
						try	{
							this.druloSecondConnection.writeData(alldata);
							Thread.sleep(500);
						} catch(SerialConnectionException sce){
							throw new SerialConnectionException("IO-Error on writing Data to serial connection - \n"+sce.getMessage());
						} catch (InterruptedException ie){
							throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n"+ie.getMessage());
						}
						
						ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						if(!errCod.isAllOK()){
							throw new DruloException(errCod.getErrorCode());
						}						
					} else {
						throw new SerialConnectionException("The given String was null!");
					}
				}
	
				/**
				 * Same as setInfoTextPartOne with block byte 0x01; setInfoText sends it after
				 * block 0.
				 */
				private void setInfoTextPartTwo(byte[] textBlock) throws SerialConnectionException, DruloException {

					if(textBlock != null){
						byte[] alldata = new byte[2];
						byte[] prot = new byte[2];
								
						alldata[0] = (byte)0xb2;
						alldata[1] = (byte)0xbc;
						prot[0] = (byte)0xd9;
						prot[1] = (byte)0x01;
								
						prot = DruloUtilities.connectArrays(prot, textBlock);
						byte checksum = DruloUtilities.countCheckSum_V2(prot, 0, prot.length);
						alldata = DruloUtilities.connectArrays(alldata, prot);
						prot = new byte[2];
						prot[0] = checksum;
						prot[1] = (byte)0xbe;
						alldata = DruloUtilities.connectArrays(alldata, prot);
											
						try	{
							this.druloSecondConnection.writeData(alldata);
							Thread.sleep(500);
						} catch(SerialConnectionException sce){
							throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
						} catch(InterruptedException ie){
							throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n"+ie.getMessage());
						}					
						ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						if(!errCod.isAllOK()){
							throw new DruloException(errCod.getErrorCode());
						}						
					} else {
						throw new SerialConnectionException("The given String was null!");
					}
				}
				
				
				/**
				 * Reads the first block with all set under a 500 timeout and returns the entry for
				 * the ID, or null when that slot is absent. This call also overwrites
				 * measuredInfoStart and measuredInfoStop.
				 */
				private Object getActualMeasuredInfoPartOne(int measuredListID) throws DruloException, SerialConnectionException {
					int oldTimeOut = this.druloSecondConnection.getTimeout();
					if(oldTimeOut < 100) oldTimeOut = 100;
					this.druloSecondConnection.setTimeout(500);
					
					HashMap m = getMeasuredInfo1(true); 
												
					// Restored right after the read, before the lookup, so the lookup result does
					// not affect the timeout.
					this.druloSecondConnection.setTimeout(oldTimeOut);
					Integer mID = new Integer(measuredListID);
					if(m != null){
						if(m.containsKey(mID)){
							return m.get(mID);
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
				
				/**
				 * Same as getActualMeasuredInfoPartOne for the second block, whose keys start at
				 * 20, so only IDs 20..39 can match.
				 */
				private Object getActualMeasuredInfoPartTwo(int measuredListID) throws DruloException, SerialConnectionException  {
							
					int oldTimeOut = this.druloSecondConnection.getTimeout();
					if(oldTimeOut < 100) oldTimeOut = 100;
					this.druloSecondConnection.setTimeout(500);
			
					HashMap m = getMeasuredInfo2(true); 
							
					this.druloSecondConnection.setTimeout(oldTimeOut);
					Integer mID = new Integer(measuredListID);
					if(m != null){
						if(m.containsKey(mID)){
							return m.get(mID);
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
								
				// strips the leading marker, the echoed command byte and the trailing marker from a response
				private String getProtokallParesedString(byte protokall, StringBuffer	returnBuffer){
					if(returnBuffer != null)	{					
						// Every "warte " in the reply is removed before the framing checks, so the
						// positions below refer to the reply without it.
						String returnString = returnBuffer.toString().replaceAll("warte ","");
									
						// A reply of zero or one char yields an empty string, as does a null
						// buffer.
						if(returnString.length()>1){
							byte b1 = (byte)returnString.charAt(0);
							// Each front byte is removed only if present: c1 b0 01 loses both,
							// while b0 01 loses only the echoed command.
							if((byte)0xc1 == b1){
								returnString = returnString.substring(1, returnString.length());
							}
							byte b2 = (byte)returnString.charAt(0);
							if(protokall == b2){
								returnString = returnString.substring(1, returnString.length());
							}
									
							// Reads the second-to-last char after the front bytes have already
							// been stripped; a reply shorter than 2 chars here has no end marker.
							b2 = returnString.length() > 1 ? (byte)returnString.charAt(returnString.length()-2) : 0;
							// When 0xc4 is second to last, the last two chars are removed, the
							// marker and the char after it; c1 a7 41 42 c4 33 parsed for a7 gives
							// 41 42.
							if((byte)0xc4 == b2){
								returnString = returnString.substring(0, returnString.length()-2);					
							}
									
							return returnString;
						} else {
							return "";
						}
					} else {
						return "";
					}
				}

				/**
				 * Sends the fixed five-byte frame b2 bc a6 a6 be and passes the stripped reply and
				 * range to AlertParameter when the reply has at least 70 chars; a shorter OK reply
				 * gives null and a bad code throws.
				 */
				public AlertParameter getAlertParameter(int range)
						throws DruloException, SerialConnectionException {
						
					StringBuffer returnBuffer = null;
					String returnString = "";
					
					byte[] alldata = new byte[5];

					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xa6;
					alldata[3] = (byte)0xa6;
					alldata[4] = (byte)0xbe;

					try {
						this.druloSecondConnection.writeData(alldata);
					} catch (SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}

					returnBuffer = this.druloSecondConnection.readData();
					returnString = getProtokallParesedString((byte)0xa6, returnBuffer);
					returnBuffer = null;
							
					ErrorCode errCode = this.druloSecondConnection.getErrorCode();
					if(errCode.isAllOK()){
						if(returnString.length()>69){
							return new AlertParameter(returnString, range);
						} else {
							return null;
						}
					} else {
						throw new DruloException(errCode.getErrorCode());
					}
				}

				/**
				 * Writes the bytes from getDataArrayForSending after command 0xc6; the checksum
				 * covers command and payload, and checksum and 0xbe are appended last. No reply is
				 * read and only the error code is checked.
				 */
				public void setAlertParameter(AlertParameter ap)
						throws DruloException, SerialConnectionException {
					byte[] parameter = ap.getDataArrayForSending();
					
					byte[] alldata = new byte[1];
					alldata[0] = (byte)0xc6;
					
					byte[] protokall = new byte[2];
					
					protokall[0] = (byte)0xb2;
					protokall[1] = (byte)0xbc;

					alldata = DruloUtilities.connectArrays(alldata, parameter);
					
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					
					protokall = DruloUtilities.connectArrays(protokall, alldata);
					protokall = DruloUtilities.connectArrays(protokall, (new byte[]{checksum,(byte)0xbe}));
					try	{
						this.druloSecondConnection.writeData(protokall);
					} catch(SerialConnectionException sce) {
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}

					ErrorCode errCode = this.druloSecondConnection.getErrorCode();
					if(!errCode.isAllOK()){
						throw new DruloException(errCode.getErrorCode());
					}					
				}

				/**
				 * Command 0xb0 with sub-command 0x05; true only when the first reply char is 0x01,
				 * while a bad error code or an empty reply throws.
				 */
				public boolean resetAlertCounter() throws DruloException,
						SerialConnectionException {
					StringBuffer returnBuffer = null;
					String returnString = "";
									
					byte[] protokallbyte = new byte[2];
					byte[] alldata = new byte[2];
										
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
					alldata[0] = (byte)0xb0;
					alldata[1] = (byte)0x05;
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
					protokallbyte = new byte[2];
					protokallbyte[0] = checksum;
					protokallbyte[1] = (byte)0xbe;
					alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					returnBuffer = this.druloSecondConnection.readData();
										
					returnString = this.getProtokallParesedString((byte)0xb0, returnBuffer);
										
					returnBuffer = null;
									
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						
					if(errCod.isAllOK() && returnString.length() > 0){
						try {
							if(returnString.charAt(0)==(char)0x01){
								return true;
							} else {
								return false;
							}
						} catch (Exception e){
							throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Fixed frame b2 bc cb cb be; a stripped reply of at least 180 chars goes to
				 * MessparameterInfoTexte, a shorter one gives null.
				 */
				public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException {
					
					StringBuffer returnBuffer = null;
					String returnString = "";
													
					byte[] alldata = new byte[5];
					
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xcb;
					alldata[3] = (byte)0xcb;
					alldata[4] = (byte)0xbe;
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
										
					returnBuffer = this.druloSecondConnection.readData();
					returnString = getProtokallParesedString((byte)0xcb, returnBuffer);
					returnBuffer = null;
										
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(errCod.isAllOK()){		
						if(returnString.length()>179){
							return new MessparameterInfoTexte(returnString);
						} else {
							return null;
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Writes the bytes after command 0xab in the checksummed frame and waits 1000 ms
				 * before checking the error code; no reply is read.
				 */
				public void setMessParameterInfoTexte(MessparameterInfoTexte mpit) throws DruloException, SerialConnectionException {
					byte[] parameter = mpit.getDataArrayForSending();
					
					byte[] alldata = new byte[1];
					alldata[0] = (byte)0xab;
					
					byte[] protokall = new byte[2];
					
					protokall[0] = (byte)0xb2;
					protokall[1] = (byte)0xbc;

					alldata = DruloUtilities.connectArrays(alldata, parameter);
					
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					
					protokall = DruloUtilities.connectArrays(protokall, alldata);
					protokall = DruloUtilities.connectArrays(protokall, (new byte[]{checksum,(byte)0xbe}));
					try	{
						this.druloSecondConnection.writeData(protokall);
						Thread.sleep(1000);
					} catch(SerialConnectionException sce) {
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					} catch(InterruptedException ie){
						throw new SerialConnectionException("Interrupted Exception; Error on writing Data to serial connection - \n"+ie.getMessage());
					}

					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(!errCod.isAllOK()){
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Reads both measurement text blocks and joins their arrays with connectArrays; a
				 * null from either block makes the whole result null, and the second block is not
				 * requested when the first is null. Any exception becomes a DruloException.
				 */
				public String[] getMeasurementInfoText() throws DruloException, SerialConnectionException {
					try {
						String[] piPartOne = getMeasurementInfoText_PartOne();
						if(piPartOne == null) return null;

						String[] piPartTwo = getMeasurementInfoText_PartTwo();
						if(piPartTwo == null) return null;
						
						String[] all = DruloUtilities.connectArrays(piPartOne, piPartTwo);
						
						piPartOne = null;
						piPartTwo = null;
			
						return all;
						
					} catch (Exception e){
						throw new DruloException("Error on processing and parsing data sets. \n"+e.getMessage());
					}

				}

				/**
				 * Fixed frame b2 bc ce ce be; at least 5 stripped chars go to BarometerShorValue,
				 * fewer give null.
				 */
				public BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException {
					
					StringBuffer returnBuffer = null;
					String returnString = "";
													
					byte[] alldata = new byte[5];
					
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xce;
					alldata[3] = (byte)0xce;
					alldata[4] = (byte)0xbe;
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
									
					returnBuffer = this.druloSecondConnection.readData();
					returnString = getProtokallParesedString((byte)0xce, returnBuffer);
					returnBuffer = null;
										
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(errCod.isAllOK()){		
						if(returnString.length()>4){
							return new BarometerShorValue(returnString);
						} else {
							return null;
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Command 0xae in the three-byte frame. The reply skips getProtokallParesedString,
				 * only "warte " is removed, and at least 203 chars are needed for
				 * BarometerMeasurement; fewer give null.
				 */
				public BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException {
									
					StringBuffer returnBuffer = null;
					String returnString = "";
									
					byte[] alldata = new byte[3];
								
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xae;
							
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
								
					returnBuffer = this.druloSecondConnection.readData();
					if(returnBuffer != null){
						returnString = returnBuffer.toString().replaceAll("warte ","");
						returnBuffer = null;
					}
								
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
		
					if(errCod.isAllOK()){		
						if(returnString.length()>202){
							return new BarometerMeasurement(returnString);
						} else {
							return null;
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Sends b2 bc b0 0b followed by four zero bytes, with no checksum or end marker,
				 * and returns whether the first raw reply char is 0x01; the reply is not stripped
				 * of framing.
				 */
				public boolean startBarometerMeasuring() throws DruloException, SerialConnectionException {
									
					StringBuffer returnBuffer = null;
					String returnString = "";
												
					byte[] protokallbyte = new byte[3];
					byte[] alldata = new byte[1];
												
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
					protokallbyte[2] = (byte)0xb0;
					alldata[0] = (byte)0x0b;
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
					byte[] dummy = new byte[4];
					alldata = DruloUtilities.connectArrays(alldata, dummy);
							
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					returnBuffer = this.druloSecondConnection.readData();
					if(returnBuffer != null){
						returnString = returnBuffer.toString().replaceAll("warte ","");
						returnBuffer = null;
					}
								
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
								
					if(errCod.isAllOK() && returnString.length() > 0){
						try {
							if(returnString.charAt(0)==(char)0x01){
								return true;
							} else {
								return false;
							}
						} catch (Exception e) {
							throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Same exchange as startBarometerMeasuring with sub-command 0x0c.
				 */
				public boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException {
						
						StringBuffer returnBuffer = null;
						String returnString = "";
														
						byte[] protokallbyte = new byte[3];
						byte[] alldata = new byte[1];
														
						protokallbyte[0] = (byte)0xb2;
						protokallbyte[1] = (byte)0xbc;
						protokallbyte[2] = (byte)0xb0;
						alldata[0] = (byte)0x0c;
						alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
						byte[] dummy = new byte[4];
						alldata = DruloUtilities.connectArrays(alldata, dummy);
									
						try	{
							this.druloSecondConnection.writeData(alldata);
						} catch(SerialConnectionException sce){
							throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
						}
						returnBuffer = this.druloSecondConnection.readData();
						if(returnBuffer != null){
							returnString = returnBuffer.toString().replaceAll("warte ","");
							returnBuffer = null;
						}
										
						ErrorCode errCod = this.druloSecondConnection.getErrorCode();
										
						if(errCod.isAllOK() && returnString.length() > 0){
							try {
								if(returnString.charAt(0)==(char)0x01){
									return true;
								} else {
									return false;
								}
							} catch (Exception e) {
								throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
							}
						} else {
							throw new DruloException(errCod.getErrorCode());
						}
				}

				/**
				 * Writes the bytes from getDataArrayForSending after command 0xdb in the
				 * checksummed frame; no reply is read and only the error code is checked.
				 */
				public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM mplekm) throws DruloException, SerialConnectionException {
					byte[] parameter = mplekm.getDataArrayForSending();
								
					byte[] protokallbyte = new byte[2];
					byte[] alldata = new byte[1];
											
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
					alldata[0] = (byte)0xdb;
											
					alldata = DruloUtilities.connectArrays(alldata, parameter);
											
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
					protokallbyte = new byte[2];
					protokallbyte[0] = checksum;
					protokallbyte[1] = (byte)0xbe;
					alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
									
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(!errCod.isAllOK()){
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Fixed frame b2 bc d5 d5 be; at least 20 stripped chars go to
				 * DruloMeasuredParameterListEKM, fewer give null.
				 */
				public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException {
					StringBuffer returnBuffer = null;
					String returnString = "";
													
					byte[] alldata = new byte[5];
					
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xd5;
					alldata[3] = (byte)0xd5;
					alldata[4] = (byte)0xbe;
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
										
					returnBuffer = this.druloSecondConnection.readData();
					returnString = getProtokallParesedString((byte)0xd5, returnBuffer);

					returnBuffer = null;
										
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(errCod.isAllOK()){	
						if(returnString.length()>19){
							return new DruloMeasuredParameterListEKM(returnString);
						} else {
							return null;
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Sends 0xaf and the language as one byte, with a checksum over both; the cast
				 * keeps the low 8 bits, so 257 is sent as 1. A bad error code throws a fixed
				 * message instead of the code's text.
				 */
				public void setLanguage(int language) throws DruloException, SerialConnectionException {
						byte[] alldata = new byte[2];
						byte[] prot = new byte[2];
												
						alldata[0] = (byte)0xb2;
						alldata[1] = (byte)0xbc;
						prot[0] = (byte)0xaf;
						prot[1] = (byte)language;
												
						byte checksum = DruloUtilities.countCheckSum_V2(prot, 0, prot.length);
						alldata = DruloUtilities.connectArrays(alldata, prot);
						prot = new byte[2];
						prot[0] = checksum;
						prot[1] = (byte)0xbe;
						alldata = DruloUtilities.connectArrays(alldata, prot);
														
						try	{
							this.druloSecondConnection.writeData(alldata);
						} catch(SerialConnectionException sce){
							throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
						}										
						ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						if(!errCod.isAllOK()){
							throw new DruloException("Connection error! Try it again. - \n");
						}
				}
				
				/**
				 * Fixed frame b2 bc cf cf be; returns the first stripped reply char as an int, or
				 * -1 when nothing is left after stripping.
				 */
				public int getLanguage() throws DruloException, SerialConnectionException {
					StringBuffer returnBuffer = null;
					String returnString = "";
													
					byte[] alldata = new byte[5];
					
					alldata[0] = (byte)0xb2;
					alldata[1] = (byte)0xbc;
					alldata[2] = (byte)0xcf;
					alldata[3] = (byte)0xcf;
					alldata[4] = (byte)0xbe;
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
										
					returnBuffer = this.druloSecondConnection.readData();
					
					returnString = getProtokallParesedString((byte)0xcf, returnBuffer);

					returnBuffer = null;
										
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
					if(errCod.isAllOK()){	
						if(returnString.length()>0){
							return (int)returnString.charAt(0);
						} else {
							return -1;
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Command 0xb0 with sub-command 0x04; the reply rules are those of resetDrulo.
				 */
				public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException {
					StringBuffer returnBuffer = null;
					String returnString = "";
									
					byte[] protokallbyte = new byte[2];
					byte[] alldata = new byte[2];
										
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
					alldata[0] = (byte)0xb0;
					alldata[1] = (byte)0x04;
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
					protokallbyte = new byte[2];
					protokallbyte[0] = checksum;
					protokallbyte[1] = (byte)0xbe;
					alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					returnBuffer = this.druloSecondConnection.readData();
										
					returnString = this.getProtokallParesedString((byte)0xb0, returnBuffer);
										
					returnBuffer = null;
									
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						
					if(errCod.isAllOK() && returnString.length() > 0){
						try {
							if(returnString.charAt(0)==(char)0x01){
								return true;
							} else {
								return false;
							}
						} catch (Exception e) {
							throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Command 0xb0 with sub-command 0x03; the reply rules are those of resetDrulo.
				 */
				public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException {
					StringBuffer returnBuffer = null;
					String returnString = "";
									
					byte[] protokallbyte = new byte[2];
					byte[] alldata = new byte[2];
										
					protokallbyte[0] = (byte)0xb2;
					protokallbyte[1] = (byte)0xbc;
					alldata[0] = (byte)0xb0;
					alldata[1] = (byte)0x03;
					byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
					alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
					protokallbyte = new byte[2];
					protokallbyte[0] = checksum;
					protokallbyte[1] = (byte)0xbe;
					alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
										
					try	{
						this.druloSecondConnection.writeData(alldata);
					} catch(SerialConnectionException sce){
						throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
					}
					returnBuffer = this.druloSecondConnection.readData();
										
					returnString = this.getProtokallParesedString((byte)0xb0, returnBuffer);
										
					returnBuffer = null;
									
					ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						
					if(errCod.isAllOK() && returnString.length() > 0){
						try {
							if(returnString.charAt(0)==(char)0x01){
								return true;
							} else {
								return false;
							}
						} catch (Exception e) {
							throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
						}
					} else {
						throw new DruloException(errCod.getErrorCode());
					}
				}

				/**
				 * Reads measurement text block 0 with command 0xac and block byte 0x00. An OK but
				 * empty reply throws with the code's text, a reply under 600 chars gives null, and
				 * otherwise the text is split by getParesedMeasurementInfoText.
				 */
				private String[] getMeasurementInfoText_PartOne() throws SerialConnectionException, DruloException {
						StringBuffer returnBuffer = null;
						String returnString = "";
												
						byte[] protokallbyte = new byte[2];
						byte[] alldata = new byte[2];
												
						protokallbyte[0] = (byte)0xb2;
						protokallbyte[1] = (byte)0xbc;
						alldata[0] = (byte)0xac;
						alldata[1] = (byte)0x00;
						byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
						alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
						protokallbyte = new byte[2];
						protokallbyte[0] = checksum;
						protokallbyte[1] = (byte)0xbe;
						alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
											
						try	{
							this.druloSecondConnection.writeData(alldata);
						} catch(SerialConnectionException sce){
							throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
						}
											
						returnBuffer = this.druloSecondConnection.readData();
						returnString = getProtokallParesedString((byte)0xac, returnBuffer);
											
						returnBuffer = null;
											
						ErrorCode errCod = this.druloSecondConnection.getErrorCode();
						if(errCod.isAllOK() && returnString.length() > 0){
							try {
			
			
								if(returnString.length() > 599){
									
									return getParesedMeasurementInfoText(returnString);
								} else{
									return null;
								}
							} catch (Exception e){
								throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
							}
						} else {
							throw new DruloException(errCod.getErrorCode());
						}
				}

		/**
		 * Same exchange as getMeasurementInfoText_PartOne with block byte 0x01.
		 */
		private String[] getMeasurementInfoText_PartTwo() throws SerialConnectionException, DruloException {
			StringBuffer returnBuffer = null;
			String returnString = "";
									
			byte[] protokallbyte = new byte[2];
			byte[] alldata = new byte[2];
									
			protokallbyte[0] = (byte)0xb2;
			protokallbyte[1] = (byte)0xbc;
			alldata[0] = (byte)0xac;
			alldata[1] = (byte)0x01;
			byte checksum = DruloUtilities.countCheckSum_V2(alldata, 0, alldata.length);
			alldata = DruloUtilities.connectArrays(protokallbyte, alldata);
			protokallbyte = new byte[2];
			protokallbyte[0] = checksum;
			protokallbyte[1] = (byte)0xbe;
			alldata = DruloUtilities.connectArrays(alldata, protokallbyte);
								
			try	{
				this.druloSecondConnection.writeData(alldata);
			} catch(SerialConnectionException sce){
				throw new SerialConnectionException("Error on writing Data to serial connection - \n"+sce.getMessage());
			}
								
			returnBuffer = this.druloSecondConnection.readData();
			returnString = getProtokallParesedString((byte)0xac, returnBuffer);
								
			returnBuffer = null;
									
			ErrorCode errCod = this.druloSecondConnection.getErrorCode();
			if(errCod.isAllOK() && returnString.length() > 0){
				try {
	
	
					if(returnString.length() > 599){
								
						return getParesedMeasurementInfoText(returnString);
					} else{
						return null;
					}
				} catch (Exception e){
					throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
				}
			} else {
				throw new DruloException(errCod.getErrorCode());
			}
		}
				
		/**
		 * Cuts the text into 30-char steps and keeps the first 29 chars of each step in a 30-slot
		 * array; a 600-char text fills slots 0..19 and leaves the rest null. Text that is blank
		 * after trimming gives null.
		 */
		private String[] getParesedMeasurementInfoText(String text){
			if(!text.trim().equals("")){
				
				String[] all = new String[30];
				int j = 0;
				// Each substring needs i + 29 to lie within the text and j to stay below 30; a
				// length such as 610, or one above 900, throws an index exception, which the
				// calling block method turns into a DruloException.
				for(int i = 0; i < text.length(); i=i+30){
					all[j] = text.substring(i, i+29);
					j++;
				}
				return all;
			}
			return null;
		}
}
