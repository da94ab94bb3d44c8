/*
 * One user action for statistics, spread over fourteen fields under tags 0 to 13, mixing ints,
 * longs, strings, a byte, a binary blob and a nested Reporter. writeTo emits the tags in ascending
 * order and skips only extraData, slot, otherData, reporter and cfr when they are null. readFrom
 * reads every tag as optional, so a message with any subset of the tags decodes. Two static
 * templates tell the decoder the types for tags 8 and 9.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StatUserAction extends JceStruct
{
    static byte[] cache_otherData;
    static Reporter cache_reporter;
    public int scene 	= 0;
    public int action 	= 0;
    public String extraData 	= "";
    public long time 	= 0;
    public int sourceScene 	= 0;
    public String slot 		= "";
    public long appId   	= 0;	//宿主信息
    public byte type 	= 0;		//上报方式
    public byte [] otherData = null;		//二进制信息
    public Reporter reporter = null;	//上报者信息
    public String cfr   = "";
    public long callerUin 	= 0;	//调用者的QQ号
    public long pushId  	= 0;
    public int isCache  	= 0;	//是否需要走本地缓存，默认为0

    public StatUserAction()
    {
    }

    public StatUserAction(
    		int scene, 
    		int action, 
    		String extraData, 
    		long time, 
    		int sourceScene,
            String slot,
            long appId,
            byte type,
            byte [] otherData,
            Reporter reporter,
            String cfr,
            long callerUin,
            long pushId,
            int isCache
    )
    {
        this.scene 		= scene;
        this.action 	= action;
        this.extraData 	= extraData;
        this.time 		= time;
        this.sourceScene = sourceScene;
        this.slot 		= slot;
        this.appId 		= appId;
        this.type 		= type;
        this.otherData 	= otherData;
        this.reporter 	= reporter;
        this.cfr 		= cfr;
        this.callerUin 	= callerUin;
        this.pushId 	= pushId;
        this.isCache 	= isCache;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(scene, 0);
        _os.write(action, 1);
        if (null != extraData) {
            _os.write(extraData, 2);
        }
        _os.write(time, 3);
        _os.write(sourceScene, 4);
        if (null != slot) {
            _os.write(slot, 5);
        }
        _os.write(appId, 6);
        _os.write(type, 7);
        if (null != otherData) {
            _os.write(otherData, 8);
        }
        // reporter is a nested struct. A null one is omitted, and on read it comes back through
        // cache_reporter as a Reporter.
        if (null != reporter) {
            _os.write(reporter, 9);
        }
        if (null != cfr) {
            _os.write(cfr, 10);
        }
        // The last three fields are primitives and are always written, so they cannot be left out
        // the way the nullable fields above can.
        _os.write(callerUin, 11);
        _os.write(pushId, 12);
        _os.write(isCache, 13);
    }

    public void readFrom(JceInputStream _is)
    {
        scene 			= _is.read(scene, 0, false);
        action 			= _is.read(action, 1, false);
        extraData 		= _is.readString(2, false);
        time 			= _is.read(time, 3, false);
        sourceScene 	= _is.read(sourceScene, 4, false);
        slot 			= _is.readString(5, false);
        appId 			= _is.read(appId, 6, false);
        type 			= _is.read(type, 7, false);
        // otherData and reporter pass the static template objects only to pick the decoded type.
        // The values that come back are what get stored in the fields.
        otherData 		= _is.read(cache_otherData, 8, false);
        reporter 		= (Reporter)_is.read(cache_reporter, 9, false);
        cfr 			= _is.readString(10, false);
        callerUin 		= _is.read(callerUin, 11, false);
        pushId 			= _is.read(pushId, 12, false);
        isCache 		= _is.read(isCache, 13, false);

    }
    
    static {
        // The one-byte array and the blank Reporter are created once when the class loads, before
        // any readFrom can run.
        cache_otherData = new byte[1];
        cache_otherData[0] = 0;
        cache_reporter = new Reporter();
    }
}
