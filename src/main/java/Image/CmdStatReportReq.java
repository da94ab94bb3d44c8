/*
 * Batch of statistics records, sent as a list of StatReportItem under tag 0, which readFrom
 * requires. cache_statReport is filled once in the static block with one default item and serves
 * only as the element-type template for decoding the list.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CmdStatReportReq extends JceStruct
{
	static ArrayList <StatReportItem> cache_statReport;
	
    public ArrayList <StatReportItem> statReport  = null;

    public CmdStatReportReq()
    {       
    }

    public CmdStatReportReq(ArrayList <StatReportItem> statReport)
    {
        this.statReport = statReport;
    }

    public void writeTo(JceOutputStream _os)
    {
        // statReport starts as null and gets no null guard here, while readFrom requires tag 0.
        _os.write(statReport, 0);
    }


    public void readFrom(JceInputStream _is)
    {
    	statReport = (ArrayList <StatReportItem>)_is.read(cache_statReport, 0, true);
    }
    
    static {
    	cache_statReport = new ArrayList <StatReportItem>();
    	StatReportItem tmp = new StatReportItem();
        cache_statReport.add(tmp);
    }
}
