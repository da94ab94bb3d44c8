/*
 * NetInfo carries four fields under tags 0 to 3. Only the operator string can be left out, when it
 * is null. Every tag is optional on read. GameCenterReqHead nests it under its tag 6.
 */
package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Wire form of the client's network, filled from com.tencent.component.net.NetInfo. All tags are
 * optional on read.
 */
public final class NetInfo extends JceStruct
{
    public int netType = 0;					//接入点类型
    public String extNetworkOperator = "";	//运营商
    public int extNetworkType = 0;			//网络类型
    public byte isWap = 0;					//是否wap接入

    public NetInfo()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(netType, 0);
        if (null != extNetworkOperator) {
            _os.write(extNetworkOperator, 1);
        }
        _os.write(extNetworkType, 2);
        // The byte flag is always written, so a reader cannot tell 0 from unset.
        _os.write(isWap, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        netType             = _is.read(netType, 0, false);
        extNetworkOperator  = _is.readString(1, false);
        extNetworkType      = _is.read(extNetworkType, 2, false);
        isWap               = _is.read(isWap, 3, false);
    }
}
