/*
 * Error result codes for the wallpaper service, as int constants from 10001 to 10003.
 */
package Image;

import java.io.Serializable;

public final class ImageRetCode implements Serializable
{
	public static final int  _E_WALL_PAPER_INVALID_PARAM = 10001; //参数错误
	public static final int  _E_WALL_PAPER_NO_LIST_DATA = 10002; //拉列表失败
	public static final int  _E_WALL_PAPER_NO_UPDATE_INFO = 10003;//获取壁纸更新信息失败
	
	
}
