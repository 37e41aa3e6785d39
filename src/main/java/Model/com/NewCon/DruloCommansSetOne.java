package Model.com.NewCon;

import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

class DruloCommansSetOne implements DruloCommandSetOneInterface {



	private DruloConnectionSecondInterface druloSecondConnection;
	private int measuredInfoStart = 99;
	private int measuredInfoStop = 99;


	public DruloCommansSetOne(DruloConnectionSecondInterface druloSecondConnection) {
		super();
		this.druloSecondConnection = druloSecondConnection;
	}

	public DruloMeasuredParameter getMeasuredParameter() throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'M';
		
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}
		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>17)){

		  try{

			//MeasuredSystemId
			char systemId = (receivedString.charAt(0));

			//Data
			receivedString.charAt(1);
			receivedString.charAt(2);
			receivedString.charAt(3);

			//MeasuredInterval
			char minutes = (receivedString.charAt(4));
			char hours = (receivedString.charAt(5));
			char days = (receivedString.charAt(6));

			//SystemState
			byte[] systemStateBytes = new byte[4];
			systemStateBytes[0] = (byte)receivedString.charAt(7);
			systemStateBytes[1] = (byte)receivedString.charAt(8);
			systemStateBytes[2] = (byte)receivedString.charAt(9);
			systemStateBytes[3] = (byte)receivedString.charAt(10);

			//Time
			Date time = DruloUtilities.parseIntToDate(
				receivedString.charAt(11),
				receivedString.charAt(12),
				receivedString.charAt(13),
				receivedString.charAt(14),
				receivedString.charAt(15),
				receivedString.charAt(16));

			if(time==null) return null;

			
			return new DruloMeasuredParameter(
				DruloUtilities.byteArrayToInt(systemStateBytes),
				systemId, time,
				new DruloIntervalTime(minutes,hours,days));
		  } catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		  }
		}else{
		  throw new DruloException(eCode.getErrorCode());
		}
	}



	public void setDruloTime(Date time) throws SerialConnectionException,DruloException {
		byte[] druloTime = DruloUtilities.parseDateToByteArray(time);
		if(druloTime!=null){
			byte[] dataToSend = new byte[3];
			byte[] tmp = null;
			dataToSend[0] = (byte)0xB2;
			dataToSend[1] = (byte)0xBC;
			dataToSend[2] = (byte)'Z';
			tmp = DruloUtilities.countCheckSum(druloTime,0,druloTime.length);
		 tmp = DruloUtilities.connectArrays(DruloUtilities.connectArrays(dataToSend,druloTime),tmp);

		try {
			this.druloSecondConnection.writeData(tmp);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if(!(eCode.isAllOK())){
		  throw new DruloException(eCode.getErrorCode());
		}

	  }else{
		throw new NullPointerException("The given Time was null!");
	  }
	}


	public Date getDruloTime()  throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'T';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>5)){
			try{
			return DruloUtilities.parseIntToDate(receivedString.charAt(0),receivedString.charAt(1),receivedString.charAt(2),receivedString.charAt(3),receivedString.charAt(4),receivedString.charAt(5));
		  }
		  catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		  }
		}else{
		  throw new DruloException(eCode.getErrorCode());
		}
	}

	public DruloMeasuredParameterList getMeasuredParameterList()  throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'Q';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>52)){

		try{

		  int count = receivedString.charAt(0)&0xFF;
		  int recurrence  = receivedString.charAt(1)&0xFF;
		  int repetitions = receivedString.charAt(2)&0xFF;

		  DruloMeasuredParameterList dmpl = new DruloMeasuredParameterList(count,recurrence,repetitions);

				byte[] dmplBytes = new byte[50];
				for(int i=0;i<dmplBytes.length;i++){
					dmplBytes[i] = (byte)(receivedString.charAt(i+3)&0xFF);
				}

		  byte[] time = null;
		  byte[] intervalTimeBytes = null;
		  byte[] measuredValueCountBytes = null;
		  for(int i=0;i<20;i=i+4) {


			time = new byte[]{dmplBytes[i],dmplBytes[i+1],dmplBytes[i+2],dmplBytes[i+3]};

			intervalTimeBytes = new byte[4];
			if(i==0) {
			  intervalTimeBytes[0]=0;
			  intervalTimeBytes[1]=0;
			  intervalTimeBytes[2]=dmplBytes[i+20];
			  intervalTimeBytes[3]=dmplBytes[i+21];
			}else{
			  intervalTimeBytes[0]=0;
			  intervalTimeBytes[1]=0;
			  intervalTimeBytes[2]=dmplBytes[i-i/2+20];
			  intervalTimeBytes[3]=dmplBytes[i-i/2+21];
			}

			measuredValueCountBytes = new byte[4];
			measuredValueCountBytes[0]=dmplBytes[i+30];
			measuredValueCountBytes[1]=dmplBytes[i+31];
			measuredValueCountBytes[2]=dmplBytes[i+32];
			measuredValueCountBytes[3]=dmplBytes[i+33];

			dmpl.addMeasuredParameterListItem(new MeasuredParameterListItem(
			  DruloUtilities.byteArrayToInt(time),DruloUtilities.byteArrayToInt(intervalTimeBytes),
			  DruloUtilities.byteArrayToInt(measuredValueCountBytes)));
		  }

		  return dmpl;

	  }catch (Exception e){
		throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
	  }

	}else{
	  throw new DruloException(eCode.getErrorCode());
	}
  }


  public void setMeasuredParameterList(DruloMeasuredParameterList list)   throws SerialConnectionException,DruloException {

	byte[] dataToSend = new byte[3];
	byte[] tmp = null;
	byte[] listBytes = list.toByteArray();
	dataToSend[0] = (byte)0xB2;
	dataToSend[1] = (byte)0xBC;
	dataToSend[2] = (byte)'W';
	tmp = DruloUtilities.countCheckSum(listBytes,0,listBytes.length);
	tmp = DruloUtilities.connectArrays(DruloUtilities.connectArrays(dataToSend,listBytes),tmp);

		
		try {
			this.druloSecondConnection.writeData(tmp);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}
		ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	if(!eCode.isAllOK()){
		 throw new DruloException(eCode.getErrorCode());
	}
  }


  public float[] getMeasurement(int fromInt,int toInt,int range)   throws DruloCheckSumException,DruloException,SerialConnectionException {
	float[] floatSave = null;
	float[] floatData = null;
	int delta = 1000;
	int deltaCount = 0;
	int retries = 0;
	int i = fromInt;
	do {
	try{

		if(isBankBorderInside(i,i+(delta-1))){
		   delta = 200;
			   if(deltaCount==0){
				  deltaCount = 4;
			   }
		}else{
		  if(deltaCount>0){
			delta = 200;
			deltaCount--;
		  }else{
			delta = 1000;
			deltaCount = 0;
		  }
		}
		if(floatSave==null){
		 if((toInt-i)>=delta){
		  floatSave = getSaveMeasurement(i,i+(delta-1),delta,range);
		 }else{
		  floatSave = getSaveMeasurement(i,toInt,delta,range);
		 }
			this.druloSecondConnection.setTimeout(180);
		}else{
		  if((toInt-i)>=delta){
		   floatData = getSaveMeasurement(i,i+(delta-1),delta,range);
		  }else{
			floatData = getSaveMeasurement(i,toInt,delta,range);
		  }
		  floatSave = DruloUtilities.connectArrays(floatSave,floatData,0,floatData.length);
			this.druloSecondConnection.setTimeout(180);
		}
	} catch(DruloException e){
		this.druloSecondConnection.setTimeout(260);
		delta = 1000;
		if(!(e.getMessage().equalsIgnoreCase("Identifier DRULO-IrDA Error: -> 92"))){
			if(!(e.getMessage().equalsIgnoreCase("Identifier DRULO-Slave Error: -> 92"))){
		  		if(!e.getMessage().equalsIgnoreCase("All OK ")){
					throw new DruloException(e);
				}
			}
		}
		// retry the same block, at most 10 times in a row
		if(++retries>10){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
		continue;
	}
   retries = 0;
   i=i+delta;
  } while(i<toInt);
		this.druloSecondConnection.setTimeout(100);
  return floatSave;
}


public float getTestMeasurement(int range)   throws SerialConnectionException,DruloException {
StringBuffer dataString = null;
String receivedString = "";
byte[] dataToSend = new byte[3];
dataToSend[0] = (byte)0xB2;
dataToSend[1] = (byte)0xBC;
dataToSend[2] = (byte)'Y';
   try {
	this.druloSecondConnection.writeData(dataToSend);
   } catch (SerialConnectionException e){
	throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
   }
   try {
	   Thread.sleep(500);
   } catch (InterruptedException e) {
	   dataString = this.druloSecondConnection.readData();
	   if(dataString != null ) {
	 	   receivedString = dataString.toString().replaceAll("warte ","");
		   dataString = null;
	   }
	
	   ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	
	   if((eCode.isAllOK())&&(receivedString.length()>0)){
	
		   try{
			 return((float)range/32767.0F)*(((byte)receivedString.charAt(0)<<8)+(receivedString.charAt(1)&0xFF));
		   } catch (Exception e1){
			   throw new DruloException("Connection error! Try it again. - \n"+e1.getMessage());
		   }
	   }else{
		   throw new DruloException(eCode.getErrorCode());
	   }
   } catch (Throwable e) {
	   dataString = this.druloSecondConnection.readData();
	   if(dataString != null ) {
	 	   receivedString = dataString.toString().replaceAll("warte ","");
		   dataString = null;
	   }
	
	   ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	
	   if((eCode.isAllOK())&&(receivedString.length()>0)){
	
		   try{
			 return((float)range/32767.0F)*(((byte)receivedString.charAt(0)<<8)+(receivedString.charAt(1)&0xFF));
		   } catch (Exception e1){
			   throw new DruloException("Connection error! Try it again. - \n"+e1.getMessage());
		   }
	   }else{
		   throw new DruloException(eCode.getErrorCode());
	   }
   }
   
   dataString = this.druloSecondConnection.readData();
   if(dataString != null ) {
 	   receivedString = dataString.toString().replaceAll("warte ","");
	   dataString = null;
   }

   ErrorCode eCode = this.druloSecondConnection.getErrorCode();

   if((eCode.isAllOK())&&(receivedString.length()>0)){

	   try{
		 return((float)range/32767.0F)*(((byte)receivedString.charAt(0)<<8)+(receivedString.charAt(1)&0xFF));
	   } catch (Exception e1){
		   throw new DruloException("Connection error! Try it again. - \n"+e1.getMessage());
	   }
   }else{
	   throw new DruloException(eCode.getErrorCode());
   }
}

public DruloSystemInfo getDruloInfo()   throws SerialConnectionException,DruloException {
StringBuffer dataString = null;
String receivedString = "";
byte[] dataToSend = new byte[3];
dataToSend[0] = (byte)0xB2;
dataToSend[1] = (byte)0xBC;
dataToSend[2] = (byte)'S';

   try {
	this.druloSecondConnection.writeData(dataToSend);
   } catch (SerialConnectionException e){
	throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
   }

   dataString = this.druloSecondConnection.readData();
   if(dataString != null ) {
 	   receivedString = dataString.toString().replaceAll("warte ","");
	   dataString = null;
   }

   ErrorCode eCode = this.druloSecondConnection.getErrorCode();

   if((eCode.isAllOK())&&(receivedString.length()>36)){

	try{
		byte[] serialNumberBytes = new byte[4];
		serialNumberBytes[0] = 0;
		serialNumberBytes[1] = 0;
		serialNumberBytes[2] = (byte)receivedString.charAt(0);
		serialNumberBytes[3] = (byte)receivedString.charAt(1);

		int batteryStatus = ((int)receivedString.charAt(2)&0xFF);

		byte[] cycletimeBytes = new byte[4];
		cycletimeBytes[0] = 0;
		cycletimeBytes[1] = 0;
		cycletimeBytes[2] = (byte)receivedString.charAt(3);
		cycletimeBytes[3] = (byte)receivedString.charAt(4);

		char day = receivedString.charAt(5);
		char mon = receivedString.charAt(6);
		char year = receivedString.charAt(7);

		byte[] versionBytes = new byte[4];
		versionBytes[0] = 0;
		versionBytes[1] = 0;
		versionBytes[2] = (byte)receivedString.charAt(8);
		versionBytes[3] = (byte)receivedString.charAt(9);

		int systemState = ((int)receivedString.charAt(10)&0xFF);

			byte[] free = new byte[4];
				free[0] = (byte)receivedString.charAt(11);
				free[1] = (byte)receivedString.charAt(12);
				free[2] = (byte)receivedString.charAt(13);
				free[3] = (byte)receivedString.charAt(14);

			short[] batteryVoltageArray = new short[11];
			byte[] batteryVoltageBytes = new byte[4];
		for(int i=0;i<11;i++){
			batteryVoltageBytes[0] = 0;
			batteryVoltageBytes[1] = 0;
			batteryVoltageBytes[2] = (byte)receivedString.charAt(2*i+15);
			batteryVoltageBytes[3] = (byte)receivedString.charAt(2*i+16);
			batteryVoltageArray[i] = (short)DruloUtilities.byteArrayToInt(batteryVoltageBytes);
		}

		return new DruloSystemInfo(
		  DruloUtilities.byteArrayToInt(serialNumberBytes), DruloUtilities.byteArrayToInt(cycletimeBytes),
		  DruloUtilities.parseIntToDate((int)day,(int)mon,(int)year,0,0,0),
		  batteryVoltageArray,DruloUtilities.byteArrayToInt(free),batteryStatus,DruloUtilities.byteArrayToInt(versionBytes),systemState);
	}

	catch (Exception e){
	   throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
	}

  }else{
	throw new DruloException(eCode.getErrorCode());
  }
}


	public void setDruloParameter(DruloSystemParameter parameter)  throws SerialConnectionException,DruloException {
		byte[] dataToSend = new byte[3];
		byte[] tmp = null;
		byte[] parameterBytes = parameter.toByteArray();
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'P';
		tmp = DruloUtilities.countCheckSum(parameterBytes,0,parameterBytes.length);
		tmp = DruloUtilities.connectArrays(DruloUtilities.connectArrays(dataToSend,parameterBytes),tmp);
		
		try {
			this.druloSecondConnection.writeData(tmp);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if(!(eCode.isAllOK())){
		    throw new DruloException(eCode.getErrorCode());
		}
	}


	public DruloActuelValue getActualMeasuredValue(int range) throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'A';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}
		try {
		   Thread.sleep(550);
		} catch (InterruptedException e) {
			ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	
			if((eCode.isAllOK())&&(receivedString.length()>11)){
	
				int measuredParameter = (receivedString.charAt(0)&0xFF);
	
				float x = (((float)range/32767.0F) * 
							(((byte)receivedString.charAt(1)<<8)+(receivedString.charAt(2)&0xFF)));
				float y = (((float)range/32767.0F) * 
							(((byte)receivedString.charAt(3)<<8)+(receivedString.charAt(4)&0xFF)));
				float z = (((float)range/32767.0F) * 
							(((byte)receivedString.charAt(5)<<8)+(receivedString.charAt(6)&0xFF)));				
				byte[] actualTimeBytes = new byte[4];
				actualTimeBytes[0] = (byte)(receivedString.charAt(7)&0xFF);
				actualTimeBytes[1] = (byte)(receivedString.charAt(8)&0xFF);
				actualTimeBytes[2] = (byte)(receivedString.charAt(9)&0xFF);
				actualTimeBytes[3] = (byte)(receivedString.charAt(10)&0xFF);
	
				int actualTime = DruloUtilities.byteArrayToInt(actualTimeBytes);
	
				int battery = ((int)receivedString.charAt(11)&0xFF)/8;
	
				return new DruloActuelValue(measuredParameter,actualTime,x,y,z,battery);
	
			}else{
			  throw new DruloException(eCode.getErrorCode());
			}		
		} catch (Throwable e) {
			ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	
			if((eCode.isAllOK())&&(receivedString.length()>11)){
	
				int measuredParameter = (receivedString.charAt(0)&0xFF);
	
				float x = (((float)range/32767.0F) * 
							(((byte)receivedString.charAt(1)<<8)+(receivedString.charAt(2)&0xFF)));
				float y = (((float)range/32767.0F) * 
							(((byte)receivedString.charAt(3)<<8)+(receivedString.charAt(4)&0xFF)));
				float z = (((float)range/32767.0F) * 
							(((byte)receivedString.charAt(5)<<8)+(receivedString.charAt(6)&0xFF)));				
				byte[] actualTimeBytes = new byte[4];
				actualTimeBytes[0] = (byte)(receivedString.charAt(7)&0xFF);
				actualTimeBytes[1] = (byte)(receivedString.charAt(8)&0xFF);
				actualTimeBytes[2] = (byte)(receivedString.charAt(9)&0xFF);
				actualTimeBytes[3] = (byte)(receivedString.charAt(10)&0xFF);
	
				int actualTime = DruloUtilities.byteArrayToInt(actualTimeBytes);
	
				int battery = ((int)receivedString.charAt(11)&0xFF)/8;
	
				return new DruloActuelValue(measuredParameter,actualTime,x,y,z,battery);
	
			}else{
			  throw new DruloException(eCode.getErrorCode());
			}
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>11)){

			int measuredParameter = (receivedString.charAt(0)&0xFF);

			float x = (((float)range/32767.0F) * 
						(((byte)receivedString.charAt(1)<<8)+(receivedString.charAt(2)&0xFF)));
			float y = (((float)range/32767.0F) * 
						(((byte)receivedString.charAt(3)<<8)+(receivedString.charAt(4)&0xFF)));
			float z = (((float)range/32767.0F) * 
						(((byte)receivedString.charAt(5)<<8)+(receivedString.charAt(6)&0xFF)));				
			byte[] actualTimeBytes = new byte[4];
			actualTimeBytes[0] = (byte)(receivedString.charAt(7)&0xFF);
			actualTimeBytes[1] = (byte)(receivedString.charAt(8)&0xFF);
			actualTimeBytes[2] = (byte)(receivedString.charAt(9)&0xFF);
			actualTimeBytes[3] = (byte)(receivedString.charAt(10)&0xFF);

			int actualTime = DruloUtilities.byteArrayToInt(actualTimeBytes);

			int battery = ((int)receivedString.charAt(11)&0xFF)/8;

			return new DruloActuelValue(measuredParameter,actualTime,x,y,z,battery);

		}else{
		  throw new DruloException(eCode.getErrorCode());
		}
	}


	public HashMap getMeasuredInfo()   throws SerialConnectionException,DruloException {

		try{
		 HashMap map = getMeasuredInfo1();
		 if((measuredInfoStart==99)&&(measuredInfoStop==99)){
			return null;
		 }else{
		  if((measuredInfoStop<20)&&(measuredInfoStart<=measuredInfoStop)){
			return map;
		  }else{
				map.putAll(getMeasuredInfo2());
				return map;					 
		  }
		 }
		}
		catch (Exception e){
		   throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
	}


	public DruloMeasuredStoreInfo getActualMeasuredInfo(int position) throws SerialConnectionException,DruloException {
	  try{
	   if(position==99){
		return null;
	   }else{
		if(position<20){
		  return getActualMeasuredInfo1(position);
		}else{
		  return getActualMeasuredInfo2(position);
		}
	   }
	  }
	  catch (Exception e){
		 throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
	  }
	}

	public boolean resetDrulo() throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'l';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>0)){

			try{
			  if(receivedString.charAt(0)=='\u0001') {
				return true;
			  }else{
				return false;
			  }
		  }
		  catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		  }
		}else{
		  throw new DruloException(eCode.getErrorCode());
		}

	}


	public String getReaderVersion()  throws SerialConnectionException,DruloException {

		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'V';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())){
		 if(receivedString.length()>1) {
			StringBuffer sb = new StringBuffer(3);
			sb.append((int)receivedString.charAt(0)).append("|").append((int)receivedString.charAt(1));
			return sb.toString();
		 }else{
		  return "";
		 }
		}else{
		  throw new DruloException(eCode.getErrorCode());
		}
	}
	public boolean clearMeasurementBuffer()  throws SerialConnectionException,DruloException {

		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'L';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>0)){

		 if(receivedString.charAt(0)=='\u0001') {
			return true;
		 }else{
			return false;
		 }
		}else{
		  throw new DruloException(eCode.getErrorCode());
		}
	}

	
		public DruloRealtimeValues getMeasurementRealtimeData(int range) throws SerialConnectionException, DruloException {
			StringBuffer dataString = null;
			String measuredDataString = "";
			byte[] dataToSend = new byte[3];
			dataToSend[0] = (byte)0xB2;
			dataToSend[1] = (byte)0xBC;
			dataToSend[2] = (byte)'m';
			
			try {
				this.druloSecondConnection.writeData(dataToSend);
			} catch (SerialConnectionException e){
				throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
			}
	
			dataString = this.druloSecondConnection.readData();
			if(dataString != null ) {
				measuredDataString = dataString.toString().replaceAll("warte ","");
				dataString = null;
			}
			
	
			ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	
			if(eCode.isAllOK()){
			  try{
				 if(measuredDataString.length()<=25) {return null;}
	
				 byte[] actualTimeBytes = new byte[4];
				 actualTimeBytes[0] = (byte)(measuredDataString.charAt(2)&0xFF);
				 actualTimeBytes[1] = (byte)(measuredDataString.charAt(3)&0xFF);
				 actualTimeBytes[2] = (byte)(measuredDataString.charAt(4)&0xFF);
				 actualTimeBytes[3] = (byte)(measuredDataString.charAt(5)&0xFF);
				 		 
				 int actualTime = DruloUtilities.byteArrayToInt(actualTimeBytes);				
				 				 
				 float[] measuredValues = null;
					
					 measuredValues = new float[10];
	
					 measuredValues[0]=((float)range/32767.0F) * 
						(((byte)measuredDataString.charAt(6)<<8)+(measuredDataString.charAt(7)&0xFF));
					 measuredValues[1]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(8)<<8)+(measuredDataString.charAt(9)&0xFF));
					 measuredValues[2]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(10)<<8)+(measuredDataString.charAt(11)&0xFF));					 						 	
					 measuredValues[3]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(12)<<8)+(measuredDataString.charAt(13)&0xFF));						 	
					 measuredValues[4]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(14)<<8)+(measuredDataString.charAt(15)&0xFF));			
					 measuredValues[5]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(16)<<8)+(measuredDataString.charAt(17)&0xFF));						 
					 measuredValues[6]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(18)<<8)+(measuredDataString.charAt(19)&0xFF));	
					 measuredValues[7]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(20)<<8)+(measuredDataString.charAt(21)&0xFF));
					 measuredValues[8]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(22)<<8)+(measuredDataString.charAt(23)&0xFF));						  	
					 measuredValues[9]=((float)range/32767.0F) * 
					 	(((byte)measuredDataString.charAt(24)<<8)+(measuredDataString.charAt(25)&0xFF));																																																																						
				 
				 return new DruloRealtimeValues((int) measuredDataString.charAt(0),
				 								(short) measuredDataString.charAt(1),
												actualTime,
												measuredValues);				 
				 
			  }
			  catch (Exception e){
				throw new DruloException("Connection error! Try it again.");
			  }
			}else{
	
			  throw new DruloException(eCode.getErrorCode());
			}
		}


		public void setInfoText(String infoText) throws SerialConnectionException, DruloException {
			byte[] dataToSend = new byte[3];
			dataToSend[0] = (byte)0xB2;
			dataToSend[1] = (byte)0xBC;
			dataToSend[2] = (byte)'u';
			
			byte[] infoTextByteArray = null;
			byte[] checkSum = null;
			
			if (!"".equals(infoText)) {
				infoTextByteArray = new byte[100];
				for (int i=0; i<infoTextByteArray.length; i++) {
					if (i>=infoText.length()) {
						continue;
					}
					infoTextByteArray[i] = (byte)infoText.charAt(i);
				}
				checkSum = DruloUtilities.countCheckSum(infoTextByteArray,0,infoTextByteArray.length);
				checkSum = DruloUtilities.connectArrays(DruloUtilities.connectArrays(dataToSend,infoTextByteArray),checkSum);
				
				try {
					this.druloSecondConnection.writeData(checkSum);
				} catch (SerialConnectionException e){
					throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
				}
		
				ErrorCode eCode = this.druloSecondConnection.getErrorCode();
		
				if((!(eCode.isAllOK()))){
				    throw new DruloException(eCode.getErrorCode());
				}
			} else {
				//just returns if there is an empty string
				return;
			}
		}


		public String getInfoText() throws SerialConnectionException, DruloException {
			StringBuffer dataString = null;
			String receivedString = "";
			byte[] dataToSend = new byte[3];
			dataToSend[0] = (byte)0xB2;
			dataToSend[1] = (byte)0xBC;
			dataToSend[2] = (byte)'U';
			
			try {
				this.druloSecondConnection.writeData(dataToSend);
			} catch (SerialConnectionException e){
				throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
			}
	
			dataString = this.druloSecondConnection.readData();
			if(dataString != null ) {
				receivedString = dataString.toString().replaceAll("warte ","");
				dataString = null;
			}
			
	
			ErrorCode eCode = this.druloSecondConnection.getErrorCode();
	
			if(eCode.isAllOK()){
			  try{
			  	/*Testen, ob ein gültiger Infotext vorhanden ist (nur String, nur 100-Byte Array möglich)*/
			  	if (receivedString.length()<100) {
			  		return "";
			  	}
			  	/*Infotext korrekt auslesen und ev. vorhandene Nullen filtern*/
				 StringBuffer returnInfoText = new StringBuffer(100);
				 for (int i=0; i<receivedString.length(); i++) {
				 	returnInfoText.append(receivedString.charAt(i));
				 }
				 return returnInfoText.toString().trim();
			  }
			  catch (Exception e){
				throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
			  }
			}else{
	
			  throw new DruloException(eCode.getErrorCode());
			}
		}
	
	
/*#########################################################*/
//PRIVATE METHODEN
/*#########################################################*/
	  private DruloMeasuredStoreInfo getActualMeasuredInfo1(int position) throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'I';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();
		if((eCode.isAllOK())&&(receivedString.length()>961)){
		   DruloMeasuredStoreInfo dmsi = null;

		   int start = receivedString.charAt(0)&0xFF;
		   int stop = receivedString.charAt(1)&0xFF;
		   measuredInfoStart = start;
		   measuredInfoStop = stop;

		   if(((start!=99)&&(stop!=99))||(position==0)) {

		 String storeInfoString = receivedString.substring(2,receivedString.length());
			if(stop>19){
			  stop = 19;
			}

	byte[] dmsiBytese = new byte[960];
		for(int i=0;i<dmsiBytese.length;i++){
		  dmsiBytese[i] = (byte)(storeInfoString.charAt(i)&0xFF);
		}

			for(int i=position*48;i<48*(position+1);i=i+48){
		dmsi = new DruloMeasuredStoreInfo(null,null,null,-1,-1,0,-1,-1,-1);
			  dmsi.setStartTime(DruloUtilities.parseIntToDate(
		dmsiBytese[i]&0xFF,dmsiBytese[i+1],dmsiBytese[i+2],
		dmsiBytese[i+3],dmsiBytese[i+4],dmsiBytese[i+5]));
			  dmsi.setEndTime(DruloUtilities.parseIntToDate(
				dmsiBytese[i+6]&0xFF,dmsiBytese[i+7],dmsiBytese[i+8],
				dmsiBytese[i+9],dmsiBytese[i+10],dmsiBytese[i+11]));
			  dmsi.setIntervallTime(new DruloIntervalTime(dmsiBytese[i+12],
				dmsiBytese[i+13],dmsiBytese[i+14]));

			  byte[] startPointerAddressBytes = new byte[4];
				  startPointerAddressBytes[0] = dmsiBytese[i+15];
				  startPointerAddressBytes[1] = dmsiBytese[i+16];
				  startPointerAddressBytes[2] = dmsiBytese[i+17];
				  startPointerAddressBytes[3] = dmsiBytese[i+18];
			  dmsi.setStartPointerAddress(DruloUtilities.byteArrayToInt(startPointerAddressBytes));

			  byte[] endPointerAddressBytes = new byte[4];
				  endPointerAddressBytes[0] = dmsiBytese[i+19];
				  endPointerAddressBytes[1] = dmsiBytese[i+20];
				  endPointerAddressBytes[2] = dmsiBytese[i+21];
				  endPointerAddressBytes[3] = dmsiBytese[i+22];
			  dmsi.setEndPointerAddress(DruloUtilities.byteArrayToInt(endPointerAddressBytes));

			  byte[] measuredValueCountBytes = new byte[4];
				  measuredValueCountBytes[0] = dmsiBytese[i+23];
				  measuredValueCountBytes[1] = dmsiBytese[i+24];
				  measuredValueCountBytes[2] = dmsiBytese[i+25];
				  measuredValueCountBytes[3] = dmsiBytese[i+26];
			  dmsi.setMeasuredValueCount(DruloUtilities.byteArrayToInt(measuredValueCountBytes));

			  byte[] voltageBytes = new byte[4];
				  voltageBytes[0] = 0;
				  voltageBytes[1] = 0;
				  voltageBytes[2] = dmsiBytese[i+27];
				  voltageBytes[3] = dmsiBytese[i+28];
			  dmsi.setBatteryVoltage(DruloUtilities.byteArrayToInt(voltageBytes));

			  byte[] airPressureBytesStart = new byte[4];
				  airPressureBytesStart[0] = 0;
				  airPressureBytesStart[1] = 0;
				  airPressureBytesStart[2] = dmsiBytese[i+29];
				  airPressureBytesStart[3] = dmsiBytese[i+30];
			  dmsi.setAirPressureStart(DruloUtilities.byteArrayToInt(airPressureBytesStart));

			  byte[] airPressureBytesStop = new byte[4];
				  airPressureBytesStop[0] = 0;
				  airPressureBytesStop[1] = 0;
				  airPressureBytesStop[2] = dmsiBytese[i+31];
				  airPressureBytesStop[3] = dmsiBytese[i+32];
			  dmsi.setAirPressureStop(DruloUtilities.byteArrayToInt(airPressureBytesStop));
		}

			return dmsi;
		   }else{
			  return null;
		   }
		}else{
			throw new DruloException(eCode.getErrorCode());
		}
	  }


	  private DruloMeasuredStoreInfo getActualMeasuredInfo2(int position) throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'i';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>961)){
		   DruloMeasuredStoreInfo dmsi = null;

		   int start = receivedString.charAt(0)&0xFF;
		   int stop = receivedString.charAt(1)&0xFF;
		   measuredInfoStart = start;
		   measuredInfoStop = stop;

		   if((start!=99)&&(stop!=99)&&(stop>19)){
			int counter = 0;
			int secondStop = stop-20;
			String storeInfoString = receivedString.substring(2,receivedString.length());

	byte[] dmsiBytese = new byte[960];
		for(int i=0;i<dmsiBytese.length;i++){
		  dmsiBytese[i] = (byte)(storeInfoString.charAt(i)&0xFF);
		}

			// positions from 20 on lie in the second block of 20 entries
			for(int i=(position-20)*48;i<48*(position-19);i=i+48){
		dmsi = new DruloMeasuredStoreInfo(null,null,null,-1,-1,0,-1,-1,-1);
			  dmsi.setStartTime(DruloUtilities.parseIntToDate(
		dmsiBytese[i]&0xFF,dmsiBytese[i+1],dmsiBytese[i+2],
		dmsiBytese[i+3],dmsiBytese[i+4],dmsiBytese[i+5]));
			  dmsi.setEndTime(DruloUtilities.parseIntToDate(
				dmsiBytese[i+6]&0xFF,dmsiBytese[i+7],dmsiBytese[i+8],
				dmsiBytese[i+9],dmsiBytese[i+10],dmsiBytese[i+11]));
			  dmsi.setIntervallTime(new DruloIntervalTime(dmsiBytese[i+12],
				dmsiBytese[i+13],dmsiBytese[i+14]));

			  byte[] startPointerAddressBytes = new byte[4];
				  startPointerAddressBytes[0] = dmsiBytese[i+15];
				  startPointerAddressBytes[1] = dmsiBytese[i+16];
				  startPointerAddressBytes[2] = dmsiBytese[i+17];
				  startPointerAddressBytes[3] = dmsiBytese[i+18];
			  dmsi.setStartPointerAddress(DruloUtilities.byteArrayToInt(startPointerAddressBytes));

			  byte[] endPointerAddressBytes = new byte[4];
				  endPointerAddressBytes[0] = dmsiBytese[i+19];
				  endPointerAddressBytes[1] = dmsiBytese[i+20];
				  endPointerAddressBytes[2] = dmsiBytese[i+21];
				  endPointerAddressBytes[3] = dmsiBytese[i+22];
			  dmsi.setEndPointerAddress(DruloUtilities.byteArrayToInt(endPointerAddressBytes));

			  byte[] measuredValueCountBytes = new byte[4];
				  measuredValueCountBytes[0] = dmsiBytese[i+23];
				  measuredValueCountBytes[1] = dmsiBytese[i+24];
				  measuredValueCountBytes[2] = dmsiBytese[i+25];
				  measuredValueCountBytes[3] = dmsiBytese[i+26];
			  dmsi.setMeasuredValueCount(DruloUtilities.byteArrayToInt(measuredValueCountBytes));

			  byte[] voltageBytes = new byte[4];
				  voltageBytes[0] = 0;
				  voltageBytes[1] = 0;
				  voltageBytes[2] = dmsiBytese[i+27];
				  voltageBytes[3] = dmsiBytese[i+28];
			  dmsi.setBatteryVoltage(DruloUtilities.byteArrayToInt(voltageBytes));

			  byte[] airPressureBytesStart = new byte[4];
				  airPressureBytesStart[0] = 0;
				  airPressureBytesStart[1] = 0;
				  airPressureBytesStart[2] = dmsiBytese[i+29];
				  airPressureBytesStart[3] = dmsiBytese[i+30];
			  dmsi.setAirPressureStart(DruloUtilities.byteArrayToInt(airPressureBytesStart));

			  byte[] airPressureBytesStop = new byte[4];
				  airPressureBytesStop[0] = 0;
				  airPressureBytesStop[1] = 0;
				  airPressureBytesStop[2] = dmsiBytese[i+31];
				  airPressureBytesStop[3] = dmsiBytese[i+32];
			  dmsi.setAirPressureStop(DruloUtilities.byteArrayToInt(airPressureBytesStop));
		}

			return dmsi;
		   }else{
			  return null;
		   }
		}else{
			throw new DruloException(eCode.getErrorCode());
		}
	  }

  private HashMap getMeasuredInfo1() throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		HashMap returnMap = new HashMap(20);
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'I';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>961)){

		  int start = receivedString.charAt(0)&0xFF;
		  int stop = receivedString.charAt(1)&0xFF;
		  int counter = 0;
		  measuredInfoStart = start;
		  measuredInfoStop = stop;

		  if((start!=99)&&(stop!=99)){

			String storeInfoString = receivedString.substring(2,receivedString.length());
			if(stop<start){
			   start = 0;
			   stop = 19;
			}else if(stop>19){
			   stop = 19;
			}

	byte[] dmsiBytese = new byte[960];
				for(int i=0;i<dmsiBytese.length;i++){
					dmsiBytese[i] = (byte)(storeInfoString.charAt(i)&0xFF);
				}
		for(int i=(start*48);i<(48*(stop+1));i=i+48){
		DruloMeasuredStoreInfo dmsi = new DruloMeasuredStoreInfo(null,null,null,-1,-1,0,-1,-1,-1);

		dmsi.setStartTime(DruloUtilities.parseIntToDate(
			dmsiBytese[i]&0xFF,dmsiBytese[i+1],dmsiBytese[i+2],
			dmsiBytese[i+3],dmsiBytese[i+4],dmsiBytese[i+5]));
		dmsi.setEndTime(DruloUtilities.parseIntToDate(
			dmsiBytese[i+6]&0xFF,dmsiBytese[i+7],dmsiBytese[i+8],
			dmsiBytese[i+9],dmsiBytese[i+10],dmsiBytese[i+11]));
		dmsi.setIntervallTime(new DruloIntervalTime(dmsiBytese[i+12],
			dmsiBytese[i+13],dmsiBytese[i+14]));

		byte[] startPointerAddressBytes = new byte[4];
			startPointerAddressBytes[0] = dmsiBytese[i+15];
			startPointerAddressBytes[1] = dmsiBytese[i+16];
			startPointerAddressBytes[2] = dmsiBytese[i+17];
			startPointerAddressBytes[3] = dmsiBytese[i+18];
		dmsi.setStartPointerAddress(DruloUtilities.byteArrayToInt(startPointerAddressBytes));

		byte[] endPointerAddressBytes = new byte[4];
			endPointerAddressBytes[0] = dmsiBytese[i+19];
			endPointerAddressBytes[1] = dmsiBytese[i+20];
			endPointerAddressBytes[2] = dmsiBytese[i+21];
			endPointerAddressBytes[3] = dmsiBytese[i+22];
		dmsi.setEndPointerAddress(DruloUtilities.byteArrayToInt(endPointerAddressBytes));

		byte[] measuredValueCountBytes = new byte[4];
			measuredValueCountBytes[0] = dmsiBytese[i+23];
			measuredValueCountBytes[1] = dmsiBytese[i+24];
			measuredValueCountBytes[2] = dmsiBytese[i+25];
			measuredValueCountBytes[3] = dmsiBytese[i+26];
		dmsi.setMeasuredValueCount(DruloUtilities.byteArrayToInt(measuredValueCountBytes));

		byte[] voltageBytes = new byte[4];
			voltageBytes[0] = 0;
			voltageBytes[1] = 0;
			voltageBytes[2] = dmsiBytese[i+27];
			voltageBytes[3] = dmsiBytese[i+28];
		dmsi.setBatteryVoltage(DruloUtilities.byteArrayToInt(voltageBytes));

		byte[] airPressureBytesStart = new byte[4];
			airPressureBytesStart[0] = 0;
			airPressureBytesStart[1] = 0;
			airPressureBytesStart[2] = dmsiBytese[i+29];
			airPressureBytesStart[3] = dmsiBytese[i+30];

		byte[] airPressureBytesStop = new byte[4];
			airPressureBytesStop[0] = 0;
			airPressureBytesStop[1] = 0;
			airPressureBytesStop[2] = dmsiBytese[i+31];
			airPressureBytesStop[3] = dmsiBytese[i+32];

				dmsi.setAirPressureStart(-1);
				dmsi.setAirPressureStop(-1);
			dmsi.setTemperatureStart(-999999);
			dmsi.setTemperatureStop(-999999);
			if(i==0){
			  if(dmsi.getStartTime().before(dmsi.getEndTime())){
				returnMap.put(new Integer(0),dmsi);
			  }
			}else{
			  if(dmsi.getStartTime().before(dmsi.getEndTime())){
				returnMap.put(new Integer(i/48),dmsi);
			  }
			}
		  }
			return returnMap;
		  }else{
			return returnMap;
		  }

		}else{

		  throw new DruloException(eCode.getErrorCode());
		}
	  }

  	private HashMap getMeasuredInfo2() throws SerialConnectionException,DruloException {
		StringBuffer dataString = null;
		String receivedString = "";
		HashMap returnMap = new HashMap(20);
		byte[] dataToSend = new byte[3];
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'i';
		
		try {
			this.druloSecondConnection.writeData(dataToSend);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>961)){

		  int start = receivedString.charAt(0)&0xFF;
		  int stop = receivedString.charAt(1)&0xFF;
		  measuredInfoStart = start;
		  measuredInfoStop = stop;

		  if((start!=99)&&(stop!=99)){
		if(start>stop){
		  start = 0;
		  stop = 19;
		}else if(stop>19){
		  start = 0;
		  stop = stop-20;
		}

		String storeInfoString = receivedString.substring(2,receivedString.length());

	byte[] dmsiBytese = new byte[960];
		for(int i=0;i<dmsiBytese.length;i++){
		  dmsiBytese[i] = (byte)(storeInfoString.charAt(i)&0xFF);
		}

	for(int i=(start*48);i<(48*(stop+1));i=i+48){
			  DruloMeasuredStoreInfo dmsi = new DruloMeasuredStoreInfo(null,null,null,-1,-1,0,-1,-1,-1);

			  dmsi.setStartTime(DruloUtilities.parseIntToDate(
		dmsiBytese[i],dmsiBytese[i+1],dmsiBytese[i+2],
		dmsiBytese[i+3],dmsiBytese[i+4],dmsiBytese[i+5]));
			  dmsi.setEndTime(DruloUtilities.parseIntToDate(
		dmsiBytese[i+6],dmsiBytese[i+7],dmsiBytese[i+8],
		dmsiBytese[i+9],dmsiBytese[i+10],dmsiBytese[i+11]));
			  dmsi.setIntervallTime(new DruloIntervalTime(dmsiBytese[i+12]
		  ,dmsiBytese[i+13]
		,dmsiBytese[i+14]));

			  byte[] startPointerAddressBytes = new byte[4];
				startPointerAddressBytes[0] = dmsiBytese[i+15];
				startPointerAddressBytes[1] = dmsiBytese[i+16];
				startPointerAddressBytes[2] = dmsiBytese[i+17];
				startPointerAddressBytes[3] = dmsiBytese[i+18];
			  dmsi.setStartPointerAddress(DruloUtilities.byteArrayToInt(startPointerAddressBytes));

		 byte[] endPointerAddressBytes = new byte[4];
				endPointerAddressBytes[0] = dmsiBytese[i+19];
				endPointerAddressBytes[1] = dmsiBytese[i+20];
				endPointerAddressBytes[2] = dmsiBytese[i+21];
				endPointerAddressBytes[3] = dmsiBytese[i+22];
			  dmsi.setEndPointerAddress(DruloUtilities.byteArrayToInt(endPointerAddressBytes));

			  byte[] measuredValueCountBytes = new byte[4];
				measuredValueCountBytes[0] = dmsiBytese[i+23];
				measuredValueCountBytes[1] = dmsiBytese[i+24];
				measuredValueCountBytes[2] = dmsiBytese[i+25];
				measuredValueCountBytes[3] = dmsiBytese[i+26];
			  dmsi.setMeasuredValueCount(DruloUtilities.byteArrayToInt(measuredValueCountBytes));

			  byte[] voltageBytes = new byte[4];
				voltageBytes[0] = 0;
				voltageBytes[1] = 0;
				voltageBytes[2] = dmsiBytese[i+27];
				voltageBytes[3] = dmsiBytese[i+28];
			  dmsi.setBatteryVoltage(DruloUtilities.byteArrayToInt(voltageBytes));

			  byte[] airPressureBytesStart = new byte[4];
				airPressureBytesStart[0] = 0;
				airPressureBytesStart[1] = 0;
				airPressureBytesStart[2] = dmsiBytese[i+29];
				airPressureBytesStart[3] = dmsiBytese[i+30];
			  dmsi.setAirPressureStart(DruloUtilities.byteArrayToInt(airPressureBytesStart));

			  byte[] airPressureBytesStop = new byte[4];
				airPressureBytesStop[0] = 0;
				airPressureBytesStop[1] = 0;
				airPressureBytesStop[2] = dmsiBytese[i+31];
				airPressureBytesStop[3] = dmsiBytese[i+32];
			  dmsi.setAirPressureStop(DruloUtilities.byteArrayToInt(airPressureBytesStop));

			if(i==0){
				  if(dmsi.getStartTime().before(dmsi.getEndTime())){
					returnMap.put(new Integer(20),dmsi);
		  }
		}else{
		  if(dmsi.getStartTime().before(dmsi.getEndTime())){
			returnMap.put(new Integer((i/48)+20),dmsi);
		  }
		}
	  }
			  return returnMap;
		  }else{
			return returnMap;
		  }

		}else{

		  throw new DruloException(eCode.getErrorCode());
		}
	  }


	private float[] getMeasuredValues(int from, int to, int range)
	throws SerialConnectionException,DruloException,DruloCheckSumException {
		StringBuffer dataString = null;
		String receivedString = "";
		float[] measuredValues = null;
		byte[] buf = DruloUtilities.intToByteArray(from);
		byte[] dataToSend = new byte[3];
		byte[] storeData = null;
		dataToSend[0] = (byte)0xB2;
		dataToSend[1] = (byte)0xBC;
		dataToSend[2] = (byte)'D';
		storeData = DruloUtilities.countCheckSum(buf,0,buf.length);
		storeData = DruloUtilities.connectArrays(DruloUtilities.connectArrays(dataToSend,buf),storeData);
		
		try {
			this.druloSecondConnection.writeData(storeData);
		} catch (SerialConnectionException e){
			throw new SerialConnectionException("Error on writing Data to serial connection - \n"+e.getMessage());
		}

		dataString = this.druloSecondConnection.readData();
		if(dataString != null ) {
			receivedString = dataString.toString().replaceAll("warte ","");
			dataString = null;
		}

		ErrorCode eCode = this.druloSecondConnection.getErrorCode();

		if((eCode.isAllOK())&&(receivedString.length()>1003)){

		try{
			measuredValues=new float[((to+1)-from)/2];

			byte[] checkSumTESTBytes = new byte[4];
				checkSumTESTBytes[0] = (byte)receivedString.charAt(1000);
				checkSumTESTBytes[1] = (byte)receivedString.charAt(1001);
				checkSumTESTBytes[2] = (byte)receivedString.charAt(1002);
				checkSumTESTBytes[3] = (byte)receivedString.charAt(1003);
			   

			if(DruloUtilities.testCheckSum(receivedString.substring(0,1000),DruloUtilities.byteArrayToInt(checkSumTESTBytes))) {
			  int counter = 0;
			  for(int i=0;i<((to+1)-from);i=i+2) {
				measuredValues[counter]=(float)range/32767.0F*(((byte)receivedString.charAt(i)<<8)+(receivedString.charAt(i+1)&0xFF));
				counter++;
			  }
			}else{
				throw new DruloCheckSumException("Checksum is not correct!");
			}
		} catch (Exception e){
			throw new DruloException("Connection error! Try it again. - \n"+e.getMessage());
		}
	  return measuredValues;
	}else{
	  throw new DruloException(eCode.getErrorCode());
	}
	}

	private float[] getSaveMeasurement(int fromInt,int toInt,int delta,int range)  throws DruloCheckSumException,DruloException,SerialConnectionException{
	  if((toInt-fromInt)>=delta) {
		return getMeasuredValues(fromInt,fromInt+(delta-1),range);
	  }else{
		return getMeasuredValues(fromInt,toInt,range);
	  }
	}


  private boolean isBankBorderInside(int from,int to) {

	if((57344>from)&(57344<to)) {return true;}
	if((118784>from)&(118784<to)) {return true;}
	if((180224>from)&(180224<to)) {return true;}
	if((241664>from)&(241664<to)) {return true;}
	if((303104>from)&(303104<to)) {return true;}
	if((364544>from)&(364544<to)) {return true;}
	if((425984>from)&(425984<to)) {return true;}

	return false;
  }



}
