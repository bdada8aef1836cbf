/*
 * Decodes fixed-position text messages from IoT devices, stores the decoded fields in the local
 * SQLite database through Persistence, then broadcasts an Intent so screens can refresh. Every
 * handler checks the same header: a message opened by '<' must end with '>' and any other with
 * ')', characters 1 and 2 are a hex total length, character 3 is the type that only chk_Msg_Type
 * reads, and characters 4 to 19 usually carry the device id. Each handler then moves an index
 * through model-specific fields, collects them in ContentValues and writes them in a transaction
 * ended in a finally block. The handlers share the Persistence adapter, the Handler that posts
 * error toasts and the Context used for broadcasts, and because they are synchronized, calls on
 * one instance run one at a time.
 */
package torrivex.iot.sample.older.logic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.util.DeviceInfo;
import torrivex.iot.sample.older.util.UtilDateFunction;
import torrivex.iot.sample.older.util.UtilFunction;

/**
 * Although the class extends Activity, it is built with new and a Context, and every Android call
 * here goes through that stored context rather than through this instance.
 */
public class LogicClass extends Activity {
    
    /**
     * Receives the DisplayToast runnables posted when a message fails the header check, so those
     * toasts run on the thread that owns this Handler rather than on the thread that is decoding.
     */
    private Handler mHandler ;
    private Context context;
    /**
     * Broadcast action used after most handlers finish; receivers registered for this exact string
     * get an Intent that carries no extras.
     */
    private static String action = "org.torrivex.android.ui.update";
    /**
     * Broadcast action sent only by RelaysSetting, so listeners for device settings refresh
     * separately from the general update listeners.
     */
    private static String action_settings = "org.torrivex.android.setting.update";
    
    /**
     * Single adapter shared by every handler; each handler opens a writable database from it, runs
     * its transaction and closes that database in its own finally block.
     */
    private Persistence dbAdapter;
    private UtilDateFunction utilDate;
    private UtilFunction utilFunction;
    /**
     * Log tag set from the runtime class name, so a subclass logs under its own name;
     * gettingTimerScheduler logs under a fixed literal instead.
     */
    private String Tag;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs this
     * constructor, so that thread must have a Looper, and syntax-error toasts are later delivered
     * on it.
     */
    public LogicClass(Context context) {
        this.context = context;  
        this.dbAdapter = new Persistence(this.context);
        this.utilDate = new UtilDateFunction();
        this.utilFunction = new UtilFunction(this.context);
        Tag = this.getClass().getName();
        if(mHandler == null)                      
            this.mHandler = new Handler();
    }
    
    /**
     * Uses the caller's Handler, so the caller decides which thread shows the syntax-error toasts;
     * the other collaborators are created here just as in the single-argument constructor.
     */
    public LogicClass(Context context, Handler mHandler) {
        this.context = context;  
        
        this.dbAdapter = new Persistence(this.context);
        this.utilDate = new UtilDateFunction();
        this.utilFunction = new UtilFunction(this.context);
        Tag = this.getClass().getName();
        this.mHandler = mHandler;
        
    }
    
    
                
    /**
     * Returns the character code of the type character at index 3, or 0 when reading it fails. For
     * example "<1E3..." gives 51, the code of '3'. A null or shorter message throws inside the
     * try, is logged, and yields 0.
     */
    public synchronized int chk_Msg_Type(String strMsg ){
        int i=0;
        try{
            // charAt returns a char that is widened to int, so the result is a character code, not
            // the digit value: '3' becomes 51, not 3.
            i = strMsg.charAt(3);
            Log.i(Tag, "The value of i:=" + Integer.toString(i)); //character code of the message type
            
        }catch(Exception e){
            Log.e(Tag, e.getMessage());
        }
        return i;
    }

    
    /**
     * Decodes a device-settings message into one DeviceSetting row keyed by the device's serial,
     * and may also store a location on the device row. Fields are read at fixed offsets after the
     * device id; which tail layout applies depends on the decoded device type. The connection
     * argument is not read.
     */
    public synchronized void RelaysSetting(String strMsg, Connection connection){
        
        SQLiteDatabase dbTransaction = null;
        
        try{
            
            // Finds the first closing character; a '>' or ')' inside the payload ahead of the real
            // end makes the length check below fail and the message is rejected.
            int iToCut = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")"));
            // Characters 1 and 2 are parsed as hex. For a message of three characters or fewer the
            // value passed is null, Integer.valueOf throws NumberFormatException, the catch logs
            // it and the finally still broadcasts.
            int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3):null, 16);
            
            String strDevId=null;
            
            int iCurPointer = iToCut + 1;
            // The declared length must equal the index just past the closer. Example: a message
            // "<1E..." whose '>' sits at index 29 gives 29 + 1 = 30, which equals 0x1E, so it is
            // accepted.
            if( iCurPointer == iTotalMsgChar){
                
                iCurPointer = 4;
                // Without a full device id the pointer stays at 4, strDevId stays null, and the
                // later serial lookup and location write use null as the device id.
                if(strMsg.length() > 20){                 //Device id
                    strDevId = strMsg.substring(4,20);
                    strDevId = utilFunction.getItemDecodeToString(strDevId);
                    iCurPointer = 20;
                }
                
                //Device type
                int iSenseDT = 0;
                // Each test uses a strict greater-than, so a field is read only if at least one
                // character follows it; the closing character therefore has to sit after the last
                // field read.
                if(strMsg.length() > iCurPointer + 2){
                    
                    String strSenseGetDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                    iSenseDT = utilFunction.getItemDecodeToInt(strSenseGetDT);
                }
                // The pointer advances even when the field was not read, so later offsets stay
                // fixed relative to the header regardless of which fields were present.
                iCurPointer = iCurPointer + 2;
                
                // Collects the columns for DeviceSetting; only fields present in the message are
                // put, so absent fields leave the stored columns as they were on an update.
                ContentValues cvUpdateValues = new ContentValues();
                
                if(strMsg.length() > iCurPointer + 1){          //Baud rate
                    String strSensePT = strMsg.substring(iCurPointer, iCurPointer + 1);
                    cvUpdateValues.put("_baudrate", Integer.valueOf(utilFunction.getItemDecodeToInt(strSensePT)) );
                }
                iCurPointer = iCurPointer + 1;
                
                if(strMsg.length() > iCurPointer + 2){          //Parity bit
                    String strSensePT = strMsg.substring(iCurPointer, iCurPointer + 2);
                    cvUpdateValues.put("_paritybit", Integer.valueOf(utilFunction.getItemDecodeToInt(strSensePT)) );
                }
                iCurPointer = iCurPointer + 2;
                
                // With a device id the pointer is here 25 (id to 20, type to 22, baud to 23,
                // parity to 25). The combined test passes whenever at least 25 characters remain
                // from the pointer, for example a 50-character message.
                if(strMsg.length() >= iCurPointer + 20 + 17 || strMsg.length() >= iCurPointer + 20 + 5)   {            //Location block
                    // The location is stored only for messages of at least 53 characters that
                    // begin with the exact prefix "<358"; other messages still skip the
                    // 20-character block.
                    if( strMsg.length() >= 53 && strMsg.indexOf("<358") == 0 ){
                        ContentValues cvUpdateMeterDataValues = new ContentValues();
                        String strRemoteLocation = strMsg.substring( iCurPointer, iCurPointer + 10);
                        // A longitude of ten zero characters means no location, so neither
                        // coordinate is written; otherwise longitude is the first ten characters
                        // and latitude the next ten, both stored as text.
                        if( !strRemoteLocation.contentEquals("0000000000")){
                            cvUpdateMeterDataValues.put("_longitude", strRemoteLocation);
                            strRemoteLocation = strMsg.substring( iCurPointer + 10, iCurPointer + 20);
                            cvUpdateMeterDataValues.put("_latitude", strRemoteLocation);
                            // This write goes through InsertOrUpdate before beginTransaction is
                            // called further down, so it is not part of that later transaction;
                            // the opened database is reused below instead of opening a second one.
                            dbTransaction = dbAdapter.getWritableDatabase();
                            dbAdapter.InsertOrUpdate( dbTransaction, "ZBDeviceStorage", cvUpdateMeterDataValues,  "_devid= ?", new String[]{strDevId});
                        }
                    }
                    // Skips the whole 20-character location block whether or not it was stored, so
                    // the device-specific fields that follow start at the same offset in both
                    // cases.
                    iCurPointer = iCurPointer + 20;
                }
                
                // Maps the decoded device-type number to a model, which selects the layout of the
                // remaining fields.
                DeviceInfo.DevInfo enModel = DeviceInfo.DevInfo.fromDbValue(iSenseDT);
                switch (enModel) {
                    case IOT_GASALARMS:
                        // Unlike the default layout, this branch advances the pointer after every
                        // field whether or not it was read. Starting at 45 after a location block,
                        // the fields fall at 45, 49 and 53 (four characters each), 57 (one), 58
                        // and 60 (two each).
                        if(strMsg.length() > iCurPointer + 4){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 4);
                            cvUpdateValues.put("_changeval4", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                        }
                        iCurPointer = iCurPointer + 4;
                        
                        if(strMsg.length() > iCurPointer + 4){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 4);
                            cvUpdateValues.put("_changeval5", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                        }
                        iCurPointer = iCurPointer + 4;
                        
                        if(strMsg.length() > iCurPointer + 4){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 4);
                            cvUpdateValues.put("_changeval6", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                        }
                        iCurPointer = iCurPointer + 4;
                        
                        if(strMsg.length() > iCurPointer + 1){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);
                            cvUpdateValues.put("_chval1high", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                        }
                        iCurPointer = iCurPointer + 1;
                        
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval1", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                        }
                        iCurPointer = iCurPointer + 2;
                        
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval2", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                        }
                        break;
                    default:
                        // Here the pointer moves only inside each if, so once one field is missing
                        // every later test also fails, and all remaining fields are skipped rather
                        // than read from shifted offsets.
                        if(strMsg.length() > iCurPointer + 1){   //Slave ID
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);
                            cvUpdateValues.put("_slaveid", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 1;
                        }
                        
                        if(strMsg.length() > iCurPointer + 1){   //Function Code
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);
                            cvUpdateValues.put("_fcode", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 1;
                        }
                        
                        if(strMsg.length() > iCurPointer + 1){   //Future Ref 01
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);
                            cvUpdateValues.put("_fref1", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 1;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval1", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_voltcount", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval2", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval4", Integer.valueOf(utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSensePT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval5", Integer.valueOf(utilFunction.getItemDecodeToInt(strSensePT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){
                            String strSensePT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_changeval6", Integer.valueOf(utilFunction.getItemDecodeToInt(strSensePT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){          //Checksum  
                            String strSensePT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_checksum", Integer.valueOf(utilFunction.getItemDecodeToInt(strSensePT)) );
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){          //Data Length  
                            String strSensePT = strMsg.substring(iCurPointer, iCurPointer + 2);
                            cvUpdateValues.put("_datalength", Integer.valueOf(utilFunction.getItemDecodeToInt(strSensePT)) );
                        }
                        
                        break;
                }
                // Looks up the device's _id in ZBDeviceStorage by device id; that number becomes
                // _devsr, the key that ties the DeviceSetting row to the device.
                int iRows =  dbAdapter.GetSerialID("ZBDeviceStorage", new String[]{"_id"}, "_devid=?", strDevId);
                
                // The database may already be open from the location write; reusing it keeps a
                // single handle, which the finally block ends and closes once.
                if(dbTransaction == null){
                    dbTransaction = dbAdapter.getWritableDatabase();
                }
                dbTransaction.beginTransaction();
                
                // _devsr is put into the values as well as used in the where clause, so an insert
                // through InsertOrUpdate creates the row with the right key.
                cvUpdateValues.put("_devsr", Integer.valueOf(iRows));
                dbAdapter.InsertOrUpdate(dbTransaction, "DeviceSetting", cvUpdateValues, "_devsr= ?", new String[]{Integer.toString(iRows)});
                // Only after this mark does endTransaction commit; if InsertOrUpdate throws, the
                // catch runs first and endTransaction rolls the writes back.
                dbTransaction.setTransactionSuccessful();
                
            }else {
                // A length mismatch writes nothing; the toast runs on mHandler's thread, and the
                // finally block still broadcasts the settings action.
                mHandler.post(new DisplayToast(context, "Message syntax incorrect Please ! check"));
            }
            
            
        }catch(Exception e){
            Log.e(Tag, e.getMessage());
        }finally{
            
            // endTransaction is needed even after a failure so the database leaves transaction
            // mode before close; on the syntax-error path no database was opened and this is
            // skipped.
            if(dbTransaction != null){
                dbTransaction.endTransaction();
                dbTransaction.close();
            }
            // The settings broadcast is sent after success, rejection and caught exceptions alike,
            // so listeners re-read DeviceSetting even when nothing changed.
            UpdateUiThread(action_settings);
        }
    }
    
    /**
     * Applies new network and server settings carried in a message to the given connection: it
     * disconnects the client, overwrites the MAC address, SSID, password, host and port when
     * present, persists the connection, and reconnects in the finally block. Unlike the other
     * handlers it sends no broadcast afterwards.
     */
    public synchronized void ReconfigureConnection(String strMsg, Connection connection){
        
        int iCurPointer = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")") );
        SQLiteDatabase dbTransaction = null;
        // This parse runs before the try, so a message of three characters or fewer throws
        // NumberFormatException straight to the caller; the finally block, including the
        // reconnect, does not run in that case.
        int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3) : null, 16);
        
        iCurPointer++;
        try{
            // Same length rule as the other handlers: the index just past the first closer must
            // equal the hex length in characters 1 and 2.
            if( iCurPointer == iTotalMsgChar){
                
                // Disconnects before any setting changes and blocks until the disconnect
                // completes, so the finally block can reconnect with the new host and port.
                if(connection.isConnected()){
                    connection.getClient().disconnect().waitForCompletion();
                }
                
                // Unlike the other handlers, the 16 characters at 4 to 19 are used as they stand,
                // without getItemDecodeToString; a value starting with a space leaves the current
                // MAC address unchanged.
                String strMakAdress = strMsg.substring(4,20);
                
                if(!strMakAdress.isEmpty() && !strMakAdress.startsWith(" ",0)){
                    connection.setMakAddress(strMakAdress);
                }
                
                // Every following field is a two character length followed by its value
                String strLength = strMsg.substring(20, 22);
                int iTotalNetChar;
                if(strLength.isEmpty() && strLength.startsWith(" ",0))
                    iTotalNetChar = 0;
                else
                    iTotalNetChar = utilFunction.getItemDecodeToInt(strLength);
                // From here every field is a two-character length followed by that many
                // characters. Example: if the SSID length decodes to 5, the SSID spans 22 to 27,
                // the password length sits at 27 to 29 and the password starts at 29.
                iCurPointer = 22;
                
                // Wifi SSID
                String strNetSSID = strMsg.substring( iCurPointer, iCurPointer + iTotalNetChar);
                if(!strNetSSID.isEmpty() && !strNetSSID.startsWith(" ",0) ){
                    connection.setNetSsid(strNetSSID);
                    // Shown through Toast directly, not posted to mHandler like the other
                    // messages, so it runs on whichever thread called this method.
                    if(connection.getNetSsid().equalsIgnoreCase("demo123")) {
                        Toast.makeText(context,
                        "Configuration Set",
                        Toast.LENGTH_SHORT).show();
                    }
                }
                // The pointer advances by the declared length even when the value was blank and
                // ignored, so the next length prefix is always found at the same place.
                iCurPointer = iCurPointer + iTotalNetChar;
                
                // Wifi PASS
                strLength = strMsg.substring( iCurPointer, iCurPointer + 2);
                if(!strLength.isEmpty() || !strLength.startsWith(" ",0) )
                    iTotalNetChar = utilFunction.getItemDecodeToInt(strLength);
                // The length prefix is two characters wide, so skipping it moves the pointer to
                // the first character of the value it describes.
                iCurPointer = iCurPointer + 2;
                
                // A password starting with a space is treated as absent and the stored password is
                // kept.
                String strNetPass = strMsg.substring( iCurPointer, iCurPointer + iTotalNetChar);
                if(!strNetPass.isEmpty() && !strNetPass.startsWith(" ",0) ){
                    connection.setNetPass(strNetPass);
                }
                iCurPointer = iCurPointer + iTotalNetChar;
                
                //HOST ADDRESS
                strLength = strMsg.substring( iCurPointer, iCurPointer + 2);
                if(!strLength.isEmpty() || !strLength.startsWith(" ",0))
                    iTotalNetChar = utilFunction.getItemDecodeToInt(strLength);
                iCurPointer = iCurPointer + 2;
                
                String strHost = strMsg.substring( iCurPointer, iCurPointer + iTotalNetChar);
                // A blank host keeps the current host name, which updateConnection below then
                // writes back unchanged.
                if(!strHost.isEmpty() && !strHost.startsWith(" ",0) )
                    connection.setHostName(strHost);
                iCurPointer = iCurPointer + iTotalNetChar;
                
                //Port Number
                strLength = strMsg.substring( iCurPointer, iCurPointer + 2);
                if(!strLength.isEmpty() || !strLength.startsWith(" ",0))
                    iTotalNetChar = utilFunction.getItemDecodeToInt(strLength);
                iCurPointer = iCurPointer + 2;
                
                String strPort = strMsg.substring( iCurPointer, iCurPointer + iTotalNetChar);
                if(!strPort.isEmpty() && !strPort.startsWith(" ",0) ){
                    // The port is parsed as decimal; a non-numeric value throws
                    // NumberFormatException, the catch logs it, nothing is persisted, and the
                    // finally block still reconnects with the settings changed so far.
                    connection.setPort(Integer.parseInt(strPort));
                }
                iCurPointer = iCurPointer + iTotalNetChar;
                
                //Path
                strLength = strMsg.substring(iCurPointer, iCurPointer + 2);
                if(!strLength.isEmpty() || !strLength.startsWith(" ",0) )
                    iTotalNetChar = utilFunction.getItemDecodeToInt(strLength);
                iCurPointer = iCurPointer + 2;
                String strPath = strMsg.substring( iCurPointer, iCurPointer + iTotalNetChar);
                
                // Pushes the connection's current fields, including the ones just changed, back
                // through updateConnection before the copy in the database is updated.
                connection.updateConnection(  connection.getId() , connection.getHostName(), connection.getPort(), connection.getMakAddress(), connection.getLocalConnection(), connection.getTlsConnection() );
                dbTransaction = dbAdapter.getWritableDatabase();
                dbTransaction.beginTransaction();
                // The database is opened only once all fields have parsed, so a malformed message
                // changes the in-memory connection at most and leaves the stored one as it was.
                dbAdapter.updateConnection(dbTransaction, connection);
                
                dbTransaction.setTransactionSuccessful();
                
            }else {
                mHandler.post(new DisplayToast(context, "Message syntax incorrect! Please check " + strMsg ));
            }
        }catch(Exception e){
            Log.e(Tag, e.getMessage());
        }
        finally{
            try{
            // The reconnect runs after success, rejection and caught exceptions alike, so the
            // client disconnected above is brought back with whatever options the connection now
            // holds; any exception from connecting is discarded.
            if(!connection.getClient().isConnected())
                connection.getClient().connect(connection.getConnectionOptions());
            
            }catch(Exception e){
             // reconnect errors are ignored
            }
            
            // Ended and closed after the reconnect attempt, so a slow connect keeps the database
            // handle open until it returns.
            if(dbTransaction != null){
                dbTransaction.endTransaction();
                dbTransaction.close();
            }
        }
    }
    
    /**
     * Decodes one register reading from a meter and updates that device's ZBDeviceVoltage row.
     * After the header it reads meter type, a four-character mode, slave id, register id and one
     * data byte, then up to three floats whose columns depend on the mode, and finally a register
     * number. If the connection has no MAK address yet, the device id becomes it.
     */
    public synchronized void GetMfmDecode(String strMsg, Connection connection) {
        
        ContentValues values = new ContentValues();
        int iToCut = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")"));
        SQLiteDatabase dbTransaction = null;
        int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3):null, 16);
        
        DeviceInfo.ModeBus modeBus = null;
        
        try {
            if( iToCut + 1 == iTotalMsgChar){
                
                // Pointer 20 is just past the device id, which is always taken from characters 4
                // to 19 here.
                int iCurPointer = 20;
                String strDevId = utilFunction.getItemDecodeToString(strMsg.substring(4, 20));
                
                if(strDevId.isEmpty() && strDevId.startsWith(" ",0) )
                    strDevId = null;
                
                if(strMsg.length() > 22){
                    String strInOut = strMsg.substring(20, 22);
                    // The two characters at 20 and 21 are read but not stored; moving the pointer
                    // to 22 just skips them.
                    iCurPointer = 22;
                }
                
                // From here fields are plain hex parsed with Integer.valueOf(…, 16): "0A" stores
                // 10. A non-hex value throws, is logged by the catch, and nothing is written.
                if(strMsg.length() > iCurPointer + 2){  //Meter Type
                    String strMeterType = strMsg.substring(iCurPointer, iCurPointer + 2);
                    if(!strMeterType.isEmpty())
                        values.put("_metertype", Integer.valueOf(strMeterType, 16) );
                    iCurPointer = iCurPointer + 2;
                }
                
                if(strMsg.length() > iCurPointer + 4){  //MFM MODBUS, Vn, Cn, Pn
                    String strSenseGetDT = strMsg.substring(iCurPointer, iCurPointer + 4);
                    // The four characters are mapped to a mode by ModeBus.fromStorage; that mode
                    // selects which columns the following floats go to.
                    modeBus = !strSenseGetDT.isEmpty() ? DeviceInfo.ModeBus.fromStorage(strSenseGetDT) : null;
                    iCurPointer = iCurPointer + 4;
                }
                
                if(strMsg.length() > iCurPointer + 2){  //Slave ID
                    String strSenseGetDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                    if(!strSenseGetDT.isEmpty())
                        values.put("_slvid", Integer.valueOf(strSenseGetDT, 16) );
                    iCurPointer = iCurPointer + 2;
                }
                
                if(strMsg.length() > iCurPointer + 2){  //Register id
                    String strSenseGetDT = strMsg.substring(iCurPointer, iCurPointer + 2);
                    if(!strSenseGetDT.isEmpty())
                        values.put("_regid", Integer.valueOf(strSenseGetDT, 16) );
                    iCurPointer = iCurPointer + 2;
                }
                
                if(strMsg.length() > iCurPointer + 2){  //DATA, only checked to be hex
                    int iData = Integer.valueOf(strMsg.substring(iCurPointer, iCurPointer + 2), 16);
                    iCurPointer = iCurPointer + 2;
                }
                
                // Values are IEEE 754 floats sent as 8 hex characters
                switch (modeBus) {
                    case KWH:
                        if(strMsg.length() > iCurPointer + 8){
                            // The eight hex characters are parsed as a long, then truncated to the
                            // low 32 bits, so patterns above 0x7FFFFFFF (negative floats) do not
                            // overflow. Example: "43480000" becomes bits 0x43480000, which is
                            // 200.0f.
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            // Negative readings are dropped; NaN also fails the comparison and is
                            // dropped. The pointer still advances, so the next float is read from
                            // its own slot.
                            if(fDATA >= 0)
                                values.put("_kilowatt", fDATA);
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            if(fDATA >= 0)
                                values.put("_pf2", fDATA);
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            if(fDATA >= 0)
                                values.put("_pf3", fDATA);
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        break;
                    case VOLTAGE:
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            // Voltages are kept only in the range 0 up to but excluding 400. The
                            // three slots go to _volt1, _volt3 and _volt2 in that order.
                            if(fDATA < 400 && fDATA >= 0){
                                values.put("_volt1", fDATA);
                            }
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            
                            if(fDATA < 400 && fDATA >= 0) {
                                values.put("_volt3", fDATA);
                            }
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            if(fDATA < 400 && fDATA >= 0){
                                values.put("_volt2", fDATA);
                            }
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        break;
                    case CURRENT:
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            
                            // Currents are kept only in the range 0 up to but excluding 150; a
                            // value out of range is dropped while the pointer still moves on.
                            if(fDATA < 150 && fDATA >= 0){
                                values.put("_crnt1", fDATA);
                            }
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            
                            if(fDATA < 150 && fDATA >= 0){
                                values.put("_crnt2", fDATA);
                            }
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            
                            if(fDATA < 150 && fDATA >= 0){
                                values.put("_crnt3", fDATA);
                            }
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        
                        break;
                    case PF:
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            // Power factor and frequency are stored without any range check, so
                            // negative or NaN values reach the database as they are.
                            values.put("_pf1", fDATA);
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        break;
                    case FREQUENCY:
                        if(strMsg.length() > iCurPointer + 8){
                            Float fDATA = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            values.put("_frequency1", fDATA);
                            iCurPointer = iCurPointer + 8;
                        }
                        
                        break;
                    default:
                        break;
                }
                
                //Register no
                String strRegNo = strMsg.substring(iCurPointer, iCurPointer + 2);
                
                // The device's _id in ZBDeviceStorage is the _devsr key of its ZBDeviceVoltage
                // row.
                int iRows =  dbAdapter.GetSerialID("ZBDeviceStorage", new String[]{"_id"}, "_devid=?", strDevId);
                
                dbTransaction = dbAdapter.getWritableDatabase();
                dbTransaction.beginTransaction();
                
                if(!strRegNo.isEmpty())
                    values.put("_regno", Integer.valueOf(strRegNo, 16) );
                
                // A connection without a MAK address adopts the decoded device id, and the change
                // is saved in the same transaction as the readings.
                if(connection.getMakAddress() == null || connection.getMakAddress().equals("")){
                    connection.updateConnection(  connection.getId() , connection.getHostName(), connection.getPort(), strDevId, connection.getLocalConnection(), connection.getTlsConnection() );
                    dbAdapter.updateConnection(dbTransaction, connection);
                }
                
                // Goes through UpdateRecord on the _devsr key, so the columns collected above are
                // written onto that device's voltage row.
                dbAdapter.UpdateRecord(dbTransaction, "ZBDeviceVoltage", "_devsr=?", new String[]{String.valueOf(iRows)}, values);
                dbTransaction.setTransactionSuccessful();
                
            }else {
                mHandler.post(new DisplayToast(context, "Message syntax incorrect Please ! check"));
            }
        }
        catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
        finally{
            if(dbTransaction != null){
                dbTransaction.endTransaction();
                dbTransaction.close();
            }
            
            // Sent after success, rejection and caught exceptions alike, so the UI re-reads the
            // readings either way.
            UpdateUiThread(action);
        }
    }
    
    /**
     * Decodes a periodic status message and updates the device's row in ZBDeviceStorage, its
     * ZBDeviceVoltage row and, for an IR capture, IrCmdOnDevice. A common header (id, two switch
     * words, on/off, optional version block, device type, reader) is followed by a tail whose
     * layout is chosen per device model. All writes happen in one transaction at the end, so a
     * parse failure writes nothing.
     */
    public synchronized void GetStatusUpdateDecode(String strMsg, Connection connection) {
        // These three values collect the volt, current and power readings while parsing; after the
        // per-model switch they are copied to ZBDeviceVoltage, and a model that never sets them
        // writes 0.0 there.
        Float mVoltValue = 0.0f;
        Float mCrntValue = 0.0f;
        Float mWattValue = 0.0f;
        
        ContentValues values = new ContentValues();
        int iToCut = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")"));
        int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3):null, 16);
        SQLiteDatabase dbTransaction = null;
        // Starts as the general update action and switches to the IR action only when an IR
        // command is stored, so listeners learn which table changed.
        String uiAction = action;
        
        try{
            if( iToCut + 1 == iTotalMsgChar){
                
                String strDevId = strMsg.substring(4, 20);
                strDevId = utilFunction.getItemDecodeToString(strDevId);
                // The decoded device id is stored with the row and is also the key for the update
                // and for the serial lookup below.
                values.put("_devid", strDevId);
                
                values.put("_strswid", "0000");
                
                // The four characters at 20 to 23 pass through SwapValue; each model case below
                // decides how this value is decoded and into which column it goes.
                String strFuture = UtilFunction.SwapValue(strMsg.substring(20, 24));
                
                // A single character at index 24 holds the on/off state.
                String strOnOff = strMsg.substring(24, 25);
                values.put("_intonoff", Integer.valueOf(utilFunction.getItemDecodeToInt(strOnOff)));
                
                int iCurPointer = 29;
                // The next four characters, 25 to 28, form the second value; the pointer starts at
                // 29 when the version block is absent.
                String strSwitchTag = UtilFunction.SwapValue(strMsg.substring(25, 29));
                
                int iV1 = 0;
                // Messages longer than 48 characters carry version, relay and indoor sensitivity
                // at 29 to 36, and the pointer moves to 37; shorter messages leave iV1 at 0.
                if(strMsg.length() > 48){  //Firmware version, relay and indoor sensitivity
                    
                    String strVersion = strMsg.substring(29, 31);
                    iV1 = utilFunction.getItemDecodeToInt(strVersion);
                    strVersion = strMsg.substring(31, 33);
                    int iV2 = utilFunction.getItemDecodeToInt(strVersion);
                    // Major and minor are decoded separately and joined with a dot, so values 2
                    // and 5 are stored as the text "2.5".
                    values.put("_strdevversion", String.format("%s.%s", Integer.toString(iV1),Integer.toString(iV2)));
                    
                    String strRelay = strMsg.substring(33, 35);
                    values.put("_inrelay", Integer.valueOf(utilFunction.getItemDecodeToInt(strRelay)));
                    
                    String strSens = strMsg.substring(35, 37);
                    int iSens = utilFunction.getItemDecodeToInt(strSens);
                    // A sensitivity of 0 is stored as 1, so the column never holds zero from this
                    // message.
                    if(iSens == 0 ) iSens = 1;
                    values.put("_indoorsens", Integer.valueOf(iSens));
                    iCurPointer = 37;
                }
                
                //Device type
                String strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                iCurPointer = iCurPointer + 2;
                DeviceInfo.DevInfo enModel = null;
                if(!strValue.isEmpty()){
                    int iDevSr = utilFunction.getItemDecodeToInt(strValue);
                    values.put("_strdevtype", Integer.valueOf(iDevSr));
                    enModel = DeviceInfo.DevInfo.fromDbValue(iDevSr);
                }
                
                byte iWhoRead;
                strValue = strMsg.substring(iCurPointer, iCurPointer + 1);
                if(strValue == null && strValue.startsWith(" ")){
                    iWhoRead = 0;
                }
                else iWhoRead = (byte) utilFunction.getItemDecodeToInt(strValue);
                // The single reader character is narrowed to a byte before being stored, so
                // decoded values above 127 wrap to negative.
                values.put("_infromwhom", iWhoRead);
                
                String strIrCmd = null;
                
                // When the reader is IR_LISTEN, the eleven characters after the reader character
                // are kept as the IR command and stored in IrCmdOnDevice after the main update.
                if(DeviceInfo.FromWhome.fromInt(iWhoRead) == DeviceInfo.FromWhome.IR_LISTEN){
                    strIrCmd = strMsg.substring(iCurPointer + 1, iCurPointer + 12);
                    if(strIrCmd == null && strIrCmd.startsWith(" ") ){
                        strIrCmd = null;
                    }
                }
                // Skips the reader character and one more, so for a long message the model fields
                // start at 41 (37 + 2 for the type, + 2 here).
                iCurPointer = iCurPointer + 2;
                
                int iSwitchOn;
                String strValueSet;
                // Most cases store the two header values as timestamps through getTimeStamp, then
                // skip a fixed number of characters and read model-specific readings; skipped
                // offsets differ per model and must match the device layout exactly.
                switch (enModel) {
                    case IOT_PUMPSTARTER:
                    case SMARTPLUG_IOT_RELAY:
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        // Skips ten characters, so in a long message current is read at 51 to 54
                        // and voltage at 55 to 58, each passed through SwapValue first.
                        iCurPointer = iCurPointer + 10;
                        if(strMsg.length() > iCurPointer + 4){  //Current
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            mCrntValue = utilFunction.getItemDecodeToFloat(UtilFunction.SwapValue(strValue));
                            values.put("_rldigicurrent", mCrntValue);
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //Voltage
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            mVoltValue = utilFunction.getItemDecodeToFloat(UtilFunction.SwapValue(strValue));
                            values.put("_rldigivoltage", mVoltValue);
                        }
                        
                        break;
                    // This model carries only the two header values; no readings follow, so volt
                    // and current stay 0.0 for ZBDeviceVoltage.
                    case RELAY_WITH_IR:
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        break;
                    case RELAY_ONLY:
                    case IOT_MOTION_SENSOR:
                    case IOT_LED_DISPLAY:
                    case IOT_DIGITAL_CLOCK:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        // Skips eight characters, then reads a two-character oil field, a
                        // four-character current and a four-character voltage, each only when a
                        // character still follows it.
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //OIL INFO SENSOR
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            int iOilVoltage = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_inoilinfo", Integer.valueOf(iOilVoltage));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Current
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Voltage
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mVoltValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mVoltValue);
                        }
                        
                        break;
                    case MFM_MODBUS_IOT:
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        iCurPointer = iCurPointer + 10;
                        // The float from eight hex characters is rounded to two decimals: 12.345
                        // becomes Math.round(1234.5) = 1235, then 12.35. It is stored under
                        // _rldigicurrent, and mWattValue keeps it too.
                        if(strMsg.length() > iCurPointer + 8){  //POWER, rounded to two decimals
                            Float fDT = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            mWattValue = ((float) Math.round(fDT*100))/(float) 100.0;
                            values.put("_rldigicurrent", mWattValue);
                        }
                        
                        break;
                    // Here the first header value is stored as a plain number in _infuture and the
                    // second value's timestamp goes into _strfuture rather than _strswtag.
                    case IOT_MOTOR:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_infuture", Integer.valueOf(iSwitchOn));
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        break;
                    // Same header handling as IOT_MOTOR, then one two-character phase field eight
                    // characters further on.
                    case IOT_LOCKER:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_infuture", Integer.valueOf(iSwitchOn));
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //PHASE INFO
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_inphaseinfo", Integer.valueOf(iSwitchOn));
                        }
                        
                        break;
                    case IOT_STREETLIGHT:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        // After skipping eight characters, one two-character field is stored in
                        // _infutureuse; the pointer is not advanced since nothing follows.
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //Future Use
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_infutureuse", Integer.valueOf(iSwitchOn));
                        }
                        
                        break;
                    case IOT_TUBEWELL:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        // Reads the two-character future-use field, then a four-character swapped
                        // current, which also becomes _crnt1 in ZBDeviceVoltage.
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //Future Use
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_infutureuse", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Current
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mCrntValue);
                        }
                        
                        break;
                    case IOT_OHT_PUMP:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        // Same layout as IOT_TUBEWELL: eight characters skipped, a two-character
                        // field, then a swapped four-character current.
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //Future Use
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_infutureuse", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Current
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mCrntValue);
                            
                        }
                        
                        break;
                    // Like IOT_MOTOR, the first header value is kept as a number and the second as
                    // the _strfuture timestamp, followed by phase, current and voltage.
                    case DIMMER_OP_IOT:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_infuture", Integer.valueOf(iSwitchOn));
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //PHASE INFO
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_inphaseinfo", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Current
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Voltage
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mVoltValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mVoltValue);
                        }
                        
                        break;
                    case IOT_GENSET:
                    case IOT_GENSET_TIPL:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        // The two-character spare field is stored as an integer under
                        // _rldigicurrent, and the following four characters under _rldigivoltage;
                        // that second value is held in mCrntValue, so it later lands in _crnt1.
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //SPARE
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_rldigicurrent", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mCrntValue);
                        }
                        
                        
                        break;
                    case IOT_SWITCHER:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        // Eight characters are skipped, then a phase byte, a swapped
                        // four-character current and a swapped four-character voltage.
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //PHASE INFO
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_inphaseinfo", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Current
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mCrntValue);
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1  Voltage
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mVoltValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mVoltValue);
                        }
                        
                        
                        break;
                    case IOT_PANEL:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //PHASE INFO
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_inphaseinfo", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        // The two ADC fields are two characters each and are passed to
                        // getItemDecodeToFloat without SwapValue, unlike the four-character
                        // readings elsewhere.
                        if(strMsg.length() > iCurPointer + 2){  //ADC 2
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rladc2value", mCrntValue);
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        if(strMsg.length() > iCurPointer + 2){  //ADC 3
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            if(!strValue.isEmpty())
                                mVoltValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rladc3value", mVoltValue);
                            
                            iCurPointer = iCurPointer + 2;
                        }
                        
                        // Same two-decimal rounding of an eight-hex-character float as the MFM
                        // case, stored under _rldigicurrent and kept in mWattValue.
                        if(strMsg.length() > iCurPointer + 8){  //POWER, rounded to two decimals
                            Float fDT = Float.intBitsToFloat( Long.valueOf( Long.parseLong(strMsg.substring(iCurPointer, iCurPointer + 8), 16)).intValue());
                            mWattValue = ((float) Math.round(fDT*100))/(float) 100.0;
                            values.put("_rldigicurrent", mWattValue);
                            
                        }
                        break;
                    case IOT_GASALARMS:
                        // Here the two header values are stored as plain numbers in _inpulsevary
                        // and _rladc1value instead of timestamps.
                        if(strFuture != null || !strFuture.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_inpulsevary", Integer.valueOf(iAtmVoltage));
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strSwitchTag);
                            values.put("_rladc1value", Integer.valueOf(iAtmVoltage));
                        }
                        
                        iCurPointer = iCurPointer + 10;
                        // After skipping ten characters the pointer moves past each field whether
                        // or not it was present: a four-character pulse value, then two-character
                        // fields for _rldigivoltage and _rldigicurrent.
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            values.put("_inprpulse", Integer.valueOf(utilFunction.getItemDecodeToInt(UtilFunction.SwapValue(strValue))));
                        }
                        iCurPointer = iCurPointer + 4;
                        
                        if(strMsg.length() > iCurPointer + 2){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mCrntValue);
                        }
                        iCurPointer = iCurPointer + 2;
                        
                        if(strMsg.length() > iCurPointer + 2){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            if(!strValue.isEmpty())
                                mVoltValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mVoltValue);
                        }
                        
                        break;
                    case IOT_MQ131_CL2_O3_NO2:
                    case IOT_LPG_CH4_MQ5:
                        if(strFuture != null || !strFuture.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_inpulsevary", Integer.valueOf(iAtmVoltage));
                        }
                        
                        // Get offset At Fresh Air
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strSwitchTag);
                            values.put("_rladc1value", Integer.valueOf(iAtmVoltage));
                            
                        }
                        
                        // No characters are skipped before this field, so the four-character slope
                        // is read right after the reader bytes, at 41 in a long message, with the
                        // exponent in the next four.
                        if(strMsg.length() > iCurPointer + 4){  // Here Slope Value will come
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_inphaseinfo", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  // Here Exponential Value will come
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_infutureuse", mCrntValue);
                        }
                        
                        break;
                    case IOT_GAS_SENSOR_MQ135_ALL:
                        if(strFuture != null || !strFuture.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_inpulsevary", Integer.valueOf(iAtmVoltage));
                        }
                        
                        // Get offset At Fresh Air
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strSwitchTag);
                            values.put("_rladc1value", Integer.valueOf(iAtmVoltage));
                            
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  // Here Slope Value will come
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_inphaseinfo", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  // Here Exponential Value will come
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_infutureuse", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        // Two characters are skipped between the exponent and the temperature.
                        iCurPointer = iCurPointer + 2;
                        
                        if(strMsg.length() > iCurPointer + 4){  //Temperature
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = (float) utilFunction.getItemDecodeToInt(strValue);
                            values.put("_rldigivoltage", mCrntValue);
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //Humidity, signed 16 bit in tenths
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            if(!strValue.isEmpty()){
                                Float fRaw = (float) utilFunction.getItemDecodeToInt(UtilFunction.SwapValue(strValue));
                                // The swapped value is read as signed 16 bit in tenths: raw 65526
                                // gives (65536 - 65526) / -10 = -1.0, while raw 452 gives 45.2.
                                if ( fRaw > 32767.0f)
                                    mVoltValue = (65536.0f - fRaw) / -10.0f;
                                else
                                    mVoltValue = fRaw / 10.0f;
                            }
                            values.put("_rldigicurrent", mVoltValue);
                        }
                        break;
                    case IOT_GAS_SENSOR_MQ135:
                        if(strFuture != null || !strFuture.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strFuture);
                            values.put("_inpulsevary", Integer.valueOf(iAtmVoltage));
                        }
                        
                        // Get offset At Fresh Air
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){
                            int iAtmVoltage = utilFunction.getItemDecodeToInt(strSwitchTag);
                            values.put("_rladc1value", Integer.valueOf(iAtmVoltage));
                            
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  // Here Slope Value will come
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_inphaseinfo", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  // Here Exponential Value will come
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_infutureuse", mCrntValue);
                            
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        // Two characters are skipped after the exponent; then a four-character
                        // pulse count and a four-character voltage follow, the pointer moving past
                        // the pulse field even when it is absent.
                        iCurPointer = iCurPointer + 2;
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            values.put("_inprpulse", Integer.valueOf(utilFunction.getItemDecodeToInt(strValue)));
                        }
                        iCurPointer = iCurPointer + 4;
                        
                        if(strMsg.length() > iCurPointer + 4){  //DIGITAL VOLTAGE ADC 1 Voltage
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mCrntValue);
                        }
                        break;
                    case DUSTSENSOR_IOT:
                    case DHT_IOT:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        // After skipping ten characters the dust model reads pulse count, pulse
                        // voltage and alarm type first; the DHT model goes straight to temperature
                        // and humidity.
                        iCurPointer = iCurPointer + 10;
                        
                        if(enModel == DeviceInfo.DevInfo.DUSTSENSOR_IOT){
                            if(strMsg.length() > iCurPointer + 4){
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                                float mPulseV = utilFunction.getItemDecodeToFloat(strValue);
                                values.put("_inprpulse", Integer.valueOf((int) mPulseV));
                                iCurPointer = iCurPointer + 4;
                            }
                            
                            if(strMsg.length() > iCurPointer + 4){  //Pulse Voltage
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                                float mPulseV = utilFunction.getItemDecodeToFloat(strValue);
                                values.put("_inpulsevary", Float.valueOf(mPulseV));
                                iCurPointer = iCurPointer + 4;
                            }
                            
                            if(strMsg.length() > iCurPointer + 2){  //Alarm type
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                                int iDigiV = utilFunction.getItemDecodeToInt(strValue);
                                values.put("_inalarmtype", Integer.valueOf(iDigiV));
                                iCurPointer = iCurPointer + 2;
                            }
                            
                        }
                        
                        // Firmware major version 9 sends one byte values
                        if(iV1 != 9) {
                            // iV1 is 0 for messages without the version block, so short messages
                            // always take this four-character branch.
                            if(strMsg.length() > iCurPointer + 4){  //Temperature
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                                strValue = UtilFunction.SwapValue(strValue);
                                mCrntValue = (float) utilFunction.getItemDecodeToInt(strValue);
                                values.put("_rldigivoltage", mCrntValue);
                                iCurPointer = iCurPointer + 4;
                            }
                            
                            if(strMsg.length() > iCurPointer + 4){  //Humidity, signed 16 bit in tenths
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                                if(!strValue.isEmpty()){
                                    Float fRaw = (float) utilFunction.getItemDecodeToInt(UtilFunction.SwapValue(strValue));
                                    if ( fRaw > 32767.0f)
                                        mVoltValue = (65536.0f - fRaw) / -10.0f;
                                    else
                                        mVoltValue = fRaw / 10.0f;
                                }
                                values.put("_rldigicurrent", mVoltValue);
                            }
                        }
                        else{
                            if(strMsg.length() > iCurPointer + 2){  //Temperature
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                                mCrntValue = (float) utilFunction.getItemDecodeToInt(strValue);
                                values.put("_rldigivoltage", mCrntValue);
                                iCurPointer = iCurPointer + 2;
                            }
                            
                            if(strMsg.length() > iCurPointer + 2){  //Humidity, signed 8 bit
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                                if(!strValue.isEmpty()){
                                    mVoltValue = (float) utilFunction.getItemDecodeToInt(strValue);
                                }
                                // A one-byte humidity above 127 is read as negative: raw 250 gives
                                // (256 - 250) * -1 = -6.
                                if(mVoltValue > 127)
                                    mVoltValue = (256.0f - mVoltValue) * -1.0f;
                                
                                values.put("_rldigicurrent", mVoltValue);
                            }
                        }
                        break;
                    case IOT_FLUID_TEMPERATURE:
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        
                        iCurPointer = iCurPointer + 10;
                        
                        if(enModel == DeviceInfo.DevInfo.DUSTSENSOR_IOT){
                            if(strMsg.length() > iCurPointer + 4){
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                                float mPulseV = utilFunction.getItemDecodeToFloat(strValue);
                                values.put("_inprpulse", Integer.valueOf((int) mPulseV));
                                iCurPointer = iCurPointer + 4;
                            }
                            
                            if(strMsg.length() > iCurPointer + 4){  //Pulse Voltage
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                                float mPulseV = utilFunction.getItemDecodeToFloat(strValue);
                                values.put("_inpulsevary", Float.valueOf(mPulseV));
                                iCurPointer = iCurPointer + 4;
                            }
                            
                            if(strMsg.length() > iCurPointer + 2){  //Alarm type
                                strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                                int iDigiV = utilFunction.getItemDecodeToInt(strValue);
                                values.put("_inalarmtype", Integer.valueOf(iDigiV));
                                iCurPointer = iCurPointer + 2;
                            }
                            
                        }
                        
                        // Temperature is four swapped characters decoded as an integer and stored
                        // as a float; humidity uses the same signed tenths rule as the other
                        // sensors.
                        if(strMsg.length() > iCurPointer + 4){  //Temperature
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            mCrntValue = (float) utilFunction.getItemDecodeToInt(strValue);
                            values.put("_rldigivoltage", mCrntValue);
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){  //Humidity, signed 16 bit in tenths
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            if(!strValue.isEmpty()){
                                Float fRaw = (float) utilFunction.getItemDecodeToInt(UtilFunction.SwapValue(strValue));
                                if ( fRaw > 32767.0f)
                                    mVoltValue = (65536.0f - fRaw) / -10.0f;
                                else
                                    mVoltValue = fRaw / 10.0f;
                            }
                            values.put("_rldigicurrent", mVoltValue);
                        }
                        break;
                    case IOT_SOLAR_LIGHT:
                        
                        if(strFuture != null || !strFuture.isEmpty()){
                            iSwitchOn = utilFunction.getItemDecodeToInt(strFuture);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strfuture", strValueSet);
                        }
                        
                        if(strSwitchTag != null || !strSwitchTag.isEmpty()){  //Tag
                            iSwitchOn = utilFunction.getItemDecodeToInt(strSwitchTag);
                            strValueSet = utilFunction.getTimeStamp(iSwitchOn, enModel);
                            values.put("_strswtag", strValueSet);
                        }
                        
                        // No characters are skipped before the first voltage; the float result is
                        // truncated to an int for _inoilinfo.
                        if(strMsg.length() > iCurPointer + 4){  //First Voltage  #1
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            
                            values.put("_inoilinfo", Integer.valueOf( (int) utilFunction.getItemDecodeToFloat(strValue)));
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        // Six characters are skipped after the first voltage, so the second
                        // reading starts ten characters after the reader bytes when the first was
                        // present.
                        iCurPointer = iCurPointer + 6; // Future use
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            
                            values.put("_rldigicurrent", Integer.valueOf( (int) utilFunction.getItemDecodeToFloat(UtilFunction.SwapValue(strValue))));
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            
                            values.put("_rldigivoltage", Integer.valueOf( (int) utilFunction.getItemDecodeToFloat(strValue)));
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_inphaseinfo", mCrntValue);
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_infutureuse", mCrntValue);
                        }
                        
                        
                        break;
                    case IOT_ALERT_NOTIFY:
                        // The first header value is decoded as a float and stored in _strfuture;
                        // the second header value is not stored for this model.
                        if(strFuture != null || !strFuture.isEmpty()){
                            values.put("_strfuture", Float.valueOf(utilFunction.getItemDecodeToFloat(strFuture)));
                        }
                        
                        UtilFunction.SwapValue(strMsg.substring(iCurPointer, iCurPointer + 4));
                        iCurPointer = iCurPointer + 8;
                        if(strMsg.length() > iCurPointer + 2){  //PHASE INFO
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 2);
                            
                            iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                            values.put("_inphaseinfo", Integer.valueOf(iSwitchOn));
                            
                            iCurPointer = iCurPointer + 2;
                        }
                       
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigicurrent", mCrntValue);
                            iCurPointer = iCurPointer + 4;
                        }
                        
                        
                        
                        if(strMsg.length() > iCurPointer + 4){
                            strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                            strValue = UtilFunction.SwapValue(strValue);
                            
                            mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                            values.put("_rldigivoltage", mCrntValue);
                        }
                        
                        break;
                    default:
                        
                        // Unlike the named models, these reads have no length checks, so a message
                        // too short for them throws, the catch logs it, and nothing is written.
                        iCurPointer = iCurPointer + 10; //Default Pointer move by 10
                        strValue = strMsg.substring(iCurPointer, iCurPointer + 2);  //OIL INFO
                        
                        iSwitchOn = utilFunction.getItemDecodeToInt(strValue);
                        values.put("_inoilinfo", Integer.valueOf(iSwitchOn));
                        
                        iCurPointer = iCurPointer + 2;
                        
                        strValue = strMsg.substring(iCurPointer, iCurPointer + 4);
                        strValue = UtilFunction.SwapValue(strValue);
                        mCrntValue = utilFunction.getItemDecodeToFloat(strValue);
                        values.put("_rldigicurrent", mCrntValue);
                        
                        break;
                }
                
                String strConnId = connection.getId().contains(strDevId) ? connection.getId().substring(17) : connection.getId();
                
                // Every accepted status message sets _intoggleswitch to 1 on the device row.
                values.put("_intoggleswitch", Integer.valueOf(1));
                
                
                // Looked up before the transaction starts; the serial keys both the
                // ZBDeviceVoltage update and any IR command row.
                int iRows =  dbAdapter.GetSerialID("ZBDeviceStorage", new String[]{"_id"}, "_devid= ?", strDevId);
                
                dbTransaction = dbAdapter.getWritableDatabase();
                dbTransaction.beginTransaction();
                
                // As in GetMfmDecode, a connection with no MAK address takes the device id and is
                // saved in this transaction.
                if(connection.getMakAddress() == null || connection.getMakAddress().equals("")){
                    connection.updateConnection(  connection.getId() , connection.getHostName(), connection.getPort(), strDevId, connection.getLocalConnection(), connection.getTlsConnection() );
                    dbAdapter.updateConnection(dbTransaction, connection);
                }
                
                // The log line appears only when UpdateRecord reports a positive count.
                if( dbAdapter.UpdateRecord(dbTransaction, "ZBDeviceStorage", "_devid = ?", new String[]{strDevId}, values) > 0 )
                    Log.i("dbAdapter", "Record Updated for " + strDevId);
                
                ContentValues cvValues =  new ContentValues();
                cvValues.put("_devsr", Integer.valueOf(iRows));
                
                // For these four models only _devsr goes to ZBDeviceVoltage, so their volt,
                // current and power columns keep the values written by other messages.
                switch (enModel) {
                    case MFM_MODBUS_IOT:
                    case IOT_STREETLIGHT:
                    case IOT_TUBEWELL:
                    case IOT_OHT_PUMP:
                        break;
                    default:
                        
                        // Models that never set the accumulators write 0.0 here, and _kilowatt is
                        // written only for a positive power, so a zero reading keeps the previous
                        // value.
                        cvValues.put("_volt1", mVoltValue);
                        cvValues.put("_crnt1", mCrntValue);
                        if(mWattValue > 0.0f)
                        cvValues.put("_kilowatt", mWattValue);
                         
                        break;
                }
                
                
                dbAdapter.UpdateRecord(dbTransaction, "ZBDeviceVoltage", "_devsr=?", new String[]{String.valueOf(iRows)}, cvValues);
                
                cvValues.clear();
                // The IR row is keyed by device serial and command text, so the same command
                // captured twice maps to one row through InsertOrUpdate.
                if(strIrCmd != null){ //Need To Add Ir CMD
                    cvValues.put("_irdevserial", Integer.valueOf(iRows));
                    cvValues.put("_ircmd", strIrCmd);
                    
                    dbAdapter.InsertOrUpdate(dbTransaction,"IrCmdOnDevice",  cvValues, "_irdevserial= ? AND _ircmd = ?", new String[]{Integer.toString(iRows), strIrCmd});
                    uiAction = "org.torrivex.android.ui.ir.update";
                }
                
                // Only here is the transaction marked, so the device, voltage and IR writes commit
                // together or not at all.
                dbTransaction.setTransactionSuccessful();
                
            }else {
                mHandler.post(new DisplayToast(context, "Message syntax incorrect Please ! check"));
            }
        }catch(Exception e){
            Log.e(Tag, e.getMessage());
        }
        finally{
            
            if(dbTransaction != null){
                dbTransaction.endTransaction();
                dbTransaction.close();
            }
            
            // Sends the IR action when an IR command was stored, otherwise the general action; it
            // also fires after rejection or a caught exception.
            UpdateUiThread(uiAction);
        }
    }

    /**
     * Not synchronized, so it can run while another handler holds the lock; the Intent has only an
     * action and is sent through the stored context.
     */
    public void UpdateUiThread(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
    
    /**
     * Appends one ten-character entry to the comma-separated _fref2 list in the device's
     * DeviceSetting row. A one-character flag after the device id decides whether the stored list
     * is loaded and kept or replaced by the new entry alone.
     */
    public synchronized void CallingConfig(String strMsg, Connection connection) {
        
        SQLiteDatabase dbTransaction = null;
        
        try{
            
            int iToCut = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")"));
            int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3):null, 16);
            
            int iCurPointer = iToCut + 1;
            if( iCurPointer == iTotalMsgChar){
                
                iCurPointer = 4;
                ArrayList<String> listRelayNumber=new ArrayList<String>();
                
                // Stays 0 when the message has no device id, so the row keyed by _devsr 0 is read
                // and written instead.
                int iRows = 0;
                if(strMsg.length() > 20){                 //Device id
                    String strDevId = strMsg.substring(4,20);
                    strDevId = utilFunction.getItemDecodeToString(strDevId);
                    iRows = dbAdapter.GetSerialID("ZBDeviceStorage", new String[]{"_id"}, "_devid=?", strDevId);
                    iCurPointer = 20;
                }
                
                ContentValues values = new ContentValues();
                
                int iSenseDT = 0;
                // The flag is one character, read at 20 when a device id is present.
                if(strMsg.length() > iCurPointer + 1){
                    
                    String strSenseGetDT = strMsg.substring(iCurPointer, iCurPointer + 1);
                    iSenseDT = utilFunction.getItemDecodeToInt(strSenseGetDT);
                }
                iCurPointer = iCurPointer + 1;
                
                // A flag of 0 or 1 leaves the list empty, so the stored value is replaced by the
                // new entry; 2 or more appends to the existing entries.
                if(iSenseDT > 1){
                    listRelayNumber = dbAdapter.getListOfObject(new String[] { "_fref2" },"DeviceSetting", "_devsr= ?", new String[] { Integer.toString(iRows) });
                    
                }
                
                
                String strSensePT = null;
                // The entry is read only when a character follows its ten; otherwise it stays null
                // and StringBuilder.append writes the text "null".
                if(strMsg.length() > iCurPointer + 10){
                    strSensePT = strMsg.substring(iCurPointer, iCurPointer + 10);
                }
                
                // Stored value is a comma separated list of the entries
                StringBuilder stringBuilder = new StringBuilder("");
                
                // Example: existing entries "A" and "B" with new entry "X" build "A,B,X,"; with no
                // existing entries the result is "X,". The trailing comma comes from the append
                // below.
                if(!listRelayNumber.isEmpty()){
                    for(String name: listRelayNumber)   
                    {
                        stringBuilder.append(name);
                        stringBuilder.append(",");
                    }
                    
                    stringBuilder.append(strSensePT);
                }else {
                    stringBuilder.append(strSensePT);
                }
                
                stringBuilder.append(",");
                
                String strVoltageGet = stringBuilder.toString();
                
                dbTransaction = dbAdapter.getWritableDatabase();
                dbTransaction.beginTransaction();
                
                
                values.put("_fref2", strVoltageGet );
                // InsertOrUpdate is keyed by _devsr, so the device's single settings row holds the
                // whole list.
                dbAdapter.InsertOrUpdate(dbTransaction, "DeviceSetting", values, "_devsr= ?", new String[]{Integer.toString(iRows)});
                dbTransaction.setTransactionSuccessful();
                
            }else {
                mHandler.post(new DisplayToast(context, "Message syntax incorrect Please ! check"));
            }
        }catch(Exception e){
            Log.e(Tag, e.getMessage());
        }
        finally{
            if(dbTransaction != null){
                dbTransaction.endTransaction();
                dbTransaction.close();
            }
            // Broadcast after success, rejection and caught exceptions alike.
            UpdateUiThread(action);
        }
    }

    /**
     * Decodes five timer entries from one message and stores each in tblTimerScheduler keyed by
     * device serial and timer number 1 to 5. The device type at 20 and 21 picks the entry layout;
     * each entry holds status, type, occurrence, action and an on time, plus a second time for
     * repeating timers.
     */
    public synchronized void gettingTimerScheduler(String strMsg, Connection connection) {
        
        try{
            
            int iCurPointer = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")") );
            // Declared inside the outer try and reused by every loop iteration, each of which
            // opens, commits and closes its own database.
            SQLiteDatabase dbTransaction = null;
            int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3) : null, 16);
            
            iCurPointer++;
            if( iCurPointer == iTotalMsgChar){
                
                String strMakAdress = strMsg.substring(4,20);
                strMakAdress = utilFunction.getItemDecodeToString(strMakAdress);
                
                String strDeviceTypeCode = strMsg.substring(20, 22);
                // IOT_SWITCHER entries carry a two-character action number; every other model uses
                // one character with the mapping applied below.
                DeviceInfo.DevInfo enModel = DeviceInfo.DevInfo.fromDbValue(utilFunction.getItemDecodeToInt(strDeviceTypeCode));
                iCurPointer = 22;
                
                // Five timer entries follow, each one prefixed by a single character
                for(int i=1;i < 6;i++){
                    
                    ContentValues contentValues = new ContentValues();
                    // Each entry starts with one prefix character that is skipped, so the first
                    // entry's status is read at 23.
                    iCurPointer = iCurPointer + 1;
                    contentValues.put("_timerid", Integer.valueOf(i));
                    
                    int iTimerType;
                    int iTimerOccurnace;
                    int iTimeActNr;
                    String strSenseDT;
                    
                    switch (enModel) {
                        case IOT_SWITCHER:
                            
                            // These reads have no length checks; a message cut short inside an
                            // entry throws out of the loop to the outer catch, and the entries
                            // already stored stay committed.
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);   //Status
                            contentValues.put("_timerstate", Integer.valueOf( utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 1;
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);   //Timer Type
                            iTimerType =  utilFunction.getItemDecodeToInt(strSenseDT) ;
                            contentValues.put("_timertype", Integer.valueOf( iTimerType) );
                            iCurPointer = iCurPointer + 1;
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);   //Occurance
                            iTimerOccurnace = utilFunction.getItemDecodeToInt(strSenseDT);
                            contentValues.put("_occurance", Integer.valueOf(iTimerOccurnace) );
                            iCurPointer = iCurPointer + 2;
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);   //Action Nr
                            iTimeActNr = utilFunction.getItemDecodeToInt(strSenseDT);
                            iCurPointer = iCurPointer + 2;
                            
                            break;
                    
                        default:
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);   //Timer Status
                            contentValues.put("_timerstate", Integer.valueOf( utilFunction.getItemDecodeToInt(strSenseDT)) );
                            iCurPointer = iCurPointer + 1;
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);   //Timer Type
                            iTimerType = utilFunction.getItemDecodeToInt(strSenseDT);
                            contentValues.put("_timertype", Integer.valueOf(iTimerType) );
                            iCurPointer = iCurPointer + 1;
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 2);   //Occurance
                            iTimerOccurnace = utilFunction.getItemDecodeToInt(strSenseDT);
                            contentValues.put("_occurance", Integer.valueOf(iTimerOccurnace) );
                            iCurPointer = iCurPointer + 2;
                            
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);   //Action Nr
                            iTimeActNr = utilFunction.getItemDecodeToInt(strSenseDT);
                            // Maps the stored action: 0 becomes 1, 1 becomes 2, and any value
                            // above 1 becomes 0.
                            if(iTimeActNr > 1) iTimeActNr = 0;else iTimeActNr++;
                            iCurPointer = iCurPointer + 1;
                            
                            break;
                    }
                    
                    contentValues.put("_timeract", Integer.valueOf(iTimeActNr) );
                    
                    // Each pair of the six characters is decoded and zero-padded to two digits:
                    // pairs decoding to 9, 30 and 0 give "09:30:00". Without enough characters the
                    // time is skipped and the pointer does not move.
                    if(strMsg.length() > iCurPointer + 6){   //Time ON
                        String strTimeStamp = strMsg.substring(iCurPointer, iCurPointer + 6);
                        
                        if(strTimeStamp.length() == 6){
                            String strmDT01 =  String.format("%2s",Integer.toString(utilFunction.getItemDecodeToInt(strTimeStamp.substring(0,2))).toUpperCase()).replace(' ', '0');
                            strmDT01 = strmDT01 + ":";
                            strmDT01 = strmDT01 +  String.format("%2s",Integer.toString(utilFunction.getItemDecodeToInt(strTimeStamp.substring(2,4))).toUpperCase()).replace(' ', '0');
                            strmDT01 = strmDT01 + ":";
                            strmDT01 = strmDT01 +  String.format("%2s",Integer.toString(utilFunction.getItemDecodeToInt(strTimeStamp.substring(4))).toUpperCase()).replace(' ', '0');
                            contentValues.put("_acttime", strmDT01);
                        }
                        
                        iCurPointer = iCurPointer + 6;
                    }
                    
                    // Only type 1 timers with occurrence 2 or more carry an extra status character
                    // and a second six-character time, stored in _tmfutur1 and _tmfuture2.
                    if(iTimerType == 1 && iTimerOccurnace >= 2 ){
                        if(strMsg.length() > iCurPointer + 1){  //Future Timer Status
                            strSenseDT = strMsg.substring(iCurPointer, iCurPointer + 1);
                            int iTimerType01 = utilFunction.getItemDecodeToInt(strSenseDT);
                            // Uses the same mapping as the action number: 0 becomes 1, 1 becomes
                            // 2, and anything above 1 becomes 0.
                            if(iTimerType01 > 1)
                                iTimerType01 = 0;  
                            else
                                iTimerType01 = iTimerType01 + 1;
                            contentValues.put("_tmfutur1", Integer.valueOf(iTimerType01) );
                            iCurPointer = iCurPointer + 1;
                        }
                        if(strMsg.length() > iCurPointer + 6){   //Future Time ON
                            String strTimeStamp =  strMsg.substring(iCurPointer, iCurPointer + 6);
                            
                            if(strTimeStamp.length() == 6){
                                String strmDT01 =  String.format("%2s",Integer.toString(utilFunction.getItemDecodeToInt(strTimeStamp.substring(0,2))).toUpperCase()).replace(' ', '0');
                                strmDT01 = strmDT01 + ":";
                                strmDT01 = strmDT01 +  String.format("%2s",Integer.toString(utilFunction.getItemDecodeToInt(strTimeStamp.substring(2,4))).toUpperCase()).replace(' ', '0');
                                strmDT01 = strmDT01 + ":";
                                strmDT01 = strmDT01 +  String.format("%2s",Integer.toString(utilFunction.getItemDecodeToInt(strTimeStamp.substring(4))).toUpperCase()).replace(' ', '0');
                                contentValues.put("_tmfuture2", strmDT01);
                            }
                            
                            iCurPointer = iCurPointer + 6;
                        }
                    }
                    
                    // The serial is looked up again on each iteration with the same device id.
                    int iRows = dbAdapter.GetSerialID("ZBDeviceStorage", new String[]{"_id"}, "_devid=?", strMakAdress);
                    
                    // Each timer commits in its own transaction; a failing entry is rolled back
                    // and discarded, and the loop goes on with the next timer.
                    try{
                        
                        contentValues.put("_devserial", Integer.valueOf(iRows));
                        
                        dbTransaction = dbAdapter.getWritableDatabase();
                        dbTransaction.beginTransaction();
                        
                        // Keyed by serial and timer number, so a new message overwrites timers 1
                        // to 5 of that device instead of adding rows.
                        dbAdapter.InsertOrUpdate(dbTransaction, "tblTimerScheduler", contentValues, "_devserial= ? AND _timerid = ?", new String[]{ Integer.toString(iRows) , Integer.toString(i) });
                        dbTransaction.setTransactionSuccessful();
                        
                        
                    }catch(Exception e){
                        // a failed entry is skipped
                    }finally{
                        if(dbTransaction != null){
                            dbTransaction.endTransaction();
                            dbTransaction.close();
                        }
                    }
                }
                
            }else {
                mHandler.post(new DisplayToast(context, "Message syntax incorrect Please ! check"));
            }
                            
        }catch(Exception e){
            // Reached when the header or an entry is too short or malformed; remaining timers are
            // not processed, and the log uses a fixed tag instead of Tag.
            Log.e("LogicClass", e.getMessage());
        }
        finally{
            // The general update is broadcast whether all five, some or none of the timers were
            // stored.
            UpdateUiThread(action);
        }
    }

    /**
     * Marks the device behind a connection by setting _indoorsens to 60 on its ZBDeviceStorage
     * row, matched by the connection's MAK address. The message itself only has to pass the length
     * check; none of its fields are read.
     */
    public synchronized void Disconnection(String strMsg, Connection connection) {
        
        ContentValues contentValues = new ContentValues();
        int iCurPointer = strMsg.indexOf(( strMsg.startsWith("<") ? ">" : ")") );
        SQLiteDatabase dbTransaction = null;
        int iTotalMsgChar = Integer.valueOf(strMsg.length() > 3 ? strMsg.substring(1, 3) : null, 16);
        
        iCurPointer++;
        try{
            if( iCurPointer == iTotalMsgChar){
                String macAddress = null;
                
                // With no connection the MAK address stays null and no column is put, so the
                // update has no values to write.
                if(connection != null){
                    macAddress = connection.getMakAddress();
                    contentValues.put("_indoorsens", Integer.valueOf(60) );
                }
                
                dbTransaction = dbAdapter.getWritableDatabase();
                dbTransaction.beginTransaction();
                
                // UpdateRecord returns the number of rows changed; the log line appears only when
                // a row with this device id existed.
                long iRows = dbAdapter.UpdateRecord( dbTransaction, "ZBDeviceStorage", "_devid= ?" , new String[]{macAddress}, contentValues);
                if(iRows > 0l){
                    Log.i(Tag, "Device Disconnected " + macAddress );
                }
                dbTransaction.setTransactionSuccessful();
                
            }else {
                mHandler.post(new DisplayToast(context, "Message syntax incorrect Please ! check" ));
            }
        }catch(Exception e){
            Log.e(Tag, e.getMessage());
        }
        finally{
            // Clearing here drops the values after the update or a failure; the object is local,
            // so nothing else reads it.
            contentValues.clear();
            
            if(dbTransaction != null){
                dbTransaction.endTransaction();
                dbTransaction.close();
            }
            
            // Broadcast after success, rejection and caught exceptions alike, so screens re-read
            // the device state.
            UpdateUiThread(action);
        }
    }
    
}
