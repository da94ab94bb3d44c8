/*
 * One statistics record: a type byte under tag 0, a version long under tag 1 (1 by default) and a
 * raw byte payload under tag 2. All three are optional on read, and data is written only when
 * non-null.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StatReportItem extends JceStruct
{
    static byte[] cache_data;
    public byte type  = 0;		//上报类型
    public long version  = 1;	//数据版本号
    public byte [] data  = null;	//数据

    public StatReportItem()
    {
    }

    public StatReportItem(byte type, long version, byte [] data)
    {
        this.type = type;
        this.version = version;
        this.data = data;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(type, 0);
        _os.write(version, 1);
        if (null != data) {
            _os.write(data, 2);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        type 	= _is.read(type, 0, false);
        version = _is.read(version, 1, false);
        // cache_data is a one-byte array set up in the static block, and it tells the decoder to
        // read tag 2 as a byte array.
        data 	= _is.read(cache_data, 2, false);
    }
    
    static {
        cache_data = new byte[1];
        cache_data[0] = 0;
    }
}
