import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the top five names and scores plus some extra game fields, stored as a single delimited
 * string in record 1 of the "Taxi" record store.
 */
public final class ScoreStore {

	RecordStore r=null;
	private String savedData;
	String []name={"A","B","C","D","E"};
	int []scores=new int[5];
	String extraData="::::::";
	int stageIndex;
	int coinCount;
	int extraCount;
	
	ScoreStore(){
		try{
			this.r = RecordStore.openRecordStore("Taxi", true);
			// Only record 1 is read. If the store is empty or unreadable, the default names and
			// zero scores are kept.
			if(r != null && r.getNumRecords() != 0){
				ByteArrayInputStream x=new ByteArrayInputStream(r.getRecord(1));
				DataInputStream y=new DataInputStream(x);
				savedData=y.readUTF();
				y.close();
				x.close();

			}
		}catch(Exception e){

		}finally{
			try{ r.closeRecordStore(); }catch(Exception e){}
		}

		/* Fields of the saved record are separated by the characters @ / * ~ ^ ( ) ! # % < > [ ] */
		try{
			// The fields are cut out using the first position of each separator, so a name
			// containing a separator character breaks parsing. On any failure the remaining fields
			// keep their earlier values.
			if(this.savedData!=null && !this.savedData.equals("")){
		
				name[0]=savedData.substring(0,savedData.indexOf('@'));
				scores[0]=Integer.parseInt(savedData.substring(savedData.indexOf('@')+1,savedData.indexOf('/')));
				name[1]=savedData.substring(savedData.indexOf('/')+1,savedData.indexOf('*'));
				scores[1]=Integer.parseInt(savedData.substring(savedData.indexOf('*')+1,savedData.indexOf('~')));
				name[2]=savedData.substring(savedData.indexOf('~')+1,savedData.indexOf('^'));
				scores[2]=Integer.parseInt(savedData.substring(savedData.indexOf('^')+1,savedData.indexOf('(')));
				name[3]=savedData.substring(savedData.indexOf('(')+1,savedData.indexOf(')'));
				scores[3]=Integer.parseInt(savedData.substring(savedData.indexOf(')')+1,savedData.indexOf('!')));
				name[4]=savedData.substring(savedData.indexOf('!')+1,savedData.indexOf('#'));
				scores[4]=Integer.parseInt(savedData.substring(savedData.indexOf('#')+1,savedData.indexOf('%')));
				extraData=savedData.substring(savedData.indexOf('%')+1,savedData.indexOf('<'));
				stageIndex=Integer.parseInt(savedData.substring(savedData.indexOf('<')+1,savedData.indexOf('>')));
				coinCount=Integer.parseInt(savedData.substring(savedData.indexOf('>')+1,savedData.indexOf('[')));
				extraCount=Integer.parseInt(savedData.substring(savedData.indexOf('[')+1,savedData.indexOf(']')));
			}
		}catch(Exception e){

		}
	}

	/* this method is used to save top 5 scores with player names*/
	public final void saveScores (){
		try {

			this.r = RecordStore.openRecordStore("Taxi", true);
			try{
			
				// The separators must stay in the same order as the parsing in the constructor, or
				// the saved scores will be misread at the next start.
				String data=name[0]+"@"+scores[0]+"/"+name[1]+"*"+scores[1]+"~"+name[2]+"^"+scores[2]+"("+name[3]+")"+scores[3]+"!"+name[4]+"#"+scores[4]+"%"+extraData+"<"+stageIndex+">"+coinCount+"["+extraCount+"]";
				/*
				 * In order to write a String to a record store, you need to convert the String to a byte[]
				 */
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				
				DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
				
				dataOutputStream.writeUTF(data);
				
				byte[] dataBytes = outputStream.toByteArray();
				if (r != null && r.getNumRecords() != 0) {
					/*
					 * The record store holds a single record, which is updated in place
					 */
					r.setRecord(1, dataBytes, 0, dataBytes.length);
				}
				else  {
					/*
					 * Adds the first record
					 */
					r.addRecord(dataBytes, 0, dataBytes.length);
				}
				
				dataOutputStream.close();
				outputStream.close();
				
			}catch (IOException e) {
				// I/O errors are rethrown as RecordStoreException so that one catch handles them.
				// A failed save is then silently dropped; the store is still closed.
				throw new RecordStoreException();
			}finally{
				r.closeRecordStore();
			}
		} catch (RecordStoreException re) {
		}

	}
}
