/*
 * Routes tmsp links. An ext parameter is relaunched as a link of its own. Links that need it get a
 * preActivityTagName of -1000 and have their report parameters stored in StGlobals, and the host
 * app opens the preview list. route returns false for any other host or any exception.
 */
package com.tencent.tms.picture.business.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tms.picture.st.StGlobals;
import com.tencent.tms.picture.ui.picturethumbnail.PreviewListActivity;

public class UriRouter {

	/**
	 * Query fragments for marking a link as self-issued or sdcard-issued: & appends to an existing
	 * query and ? starts one.
	 */
	public static final String SELF_LINK_SUFFIX = "&" + LinkParams.selfLink + "=1";
	public static final String SELF_LINK_QUERY = "?" + LinkParams.selfLink + "=1";

	public static final String SDCARD_LINK_SUFFIX = "&" + LinkParams.sdcardLink + "=1";
	public static final String SDCARD_LINK_QUERY = "?" + LinkParams.sdcardLink + "=1";

	/**路由uri*/
	protected static boolean route(Context context , Uri uri , Bundle params) {
		boolean supported = true;
		try {
			// 如果URI 中携带了 ext 参数，则按其内容重新分发。
			String pkgDetailPageParams = uri.getQueryParameter("ext");
			if (!TextUtils.isEmpty(pkgDetailPageParams)) {
				// The ext value goes back through SchemeLauncher, so a nested tmsp link is routed
				// again; this call reports true whatever happens there.
				SchemeLauncher.launch(context, pkgDetailPageParams);
				return supported;
			}

			if(needsPreActivityTag(uri)) {
				if (params == null) {
					params = new Bundle();
				}
				
				params.putSerializable("preActivityTagName", -1000);
				
				reportUriParams(uri);
			}
			
			String host = uri.getHost();
			// A link with no host gives a null host, the equals call throws, and the catch makes
			// route return false.
			if (host.equals("app")) {
				openPreviewList(context , uri, params);

	        } else {
				supported = false;
			}

		} catch (Exception e) {
			supported = false;
			e.printStackTrace();
		}
		return supported;
	}
	
	private static boolean needsPreActivityTag(Uri uri) {
		String selfLink = uri.getQueryParameter(LinkParams.selfLink);

		String sdcardLink = uri.getQueryParameter(LinkParams.sdcardLink);

		boolean supportPostPage = !TextUtils.isEmpty(sdcardLink);
		boolean privateLink = TextUtils.isEmpty(selfLink);
		// E.g. ?selflink=1 alone gives false, while ?selflink=1&sdcardlink=1 gives true.
		return supportPostPage || privateLink;
	}

	/**
	 * 记录 URI 中携带的上报参数.
	 *
	 * @param uri
	 */
	private static void reportUriParams(Uri uri) {
		String hostPackageName = uri
				.getQueryParameter(LinkParams.hostPackageName);
		if (!TextUtils.isEmpty(hostPackageName)) {
		}

		String uin = uri.getQueryParameter(LinkParams.uin);
		if(!TextUtils.isEmpty(uin)){
			StGlobals.setUin(uin);
		}
		String expatiation= uri.getQueryParameter(LinkParams.cfr);
		StGlobals.setExpatiation(expatiation);
		//来源
		String via = uri.getQueryParameter(LinkParams.via);
		StGlobals.setVia(via);
		
		String cfr = uri.getQueryParameter(LinkParams.cfr);
		StGlobals.setCfr(cfr);
	}
	
	private static void openPreviewList(Context context , Uri uri, Bundle params) {
		//构造预览列表页的 Intent
		Bundle bundle = new Bundle();
        String fromUpdateNotify = uri.getQueryParameter("fromUpdateNotify");
        if(!TextUtils.isEmpty(fromUpdateNotify)) {
            // A non-numeric value throws NumberFormatException; route catches it and returns false
            // before any activity starts.
            bundle.putInt("fromUpdateNotify", Integer.valueOf(fromUpdateNotify));
        }
        Intent intent = new Intent(context , PreviewListActivity.class);
        intent.putExtras(bundle);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            // Caller params are added after the bundle, so their keys win when both hold the same
            // key.
            intent.putExtras(params);
        }
        context.startActivity(intent);
    }
}
