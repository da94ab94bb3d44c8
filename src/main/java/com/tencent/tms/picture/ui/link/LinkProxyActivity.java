/*
 * Forwards an incoming link: when the intent carries a data Uri, that Uri and the extras go to
 * SchemeLauncher, and the activity then finishes without showing anything.
 */
package com.tencent.tms.picture.ui.link;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tms.picture.business.link.SchemeLauncher;

public class LinkProxyActivity extends Activity {

	private Uri linkUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linkUri = getIntent().getData();
		if (linkUri != null) {
			dispatchLink();
		}
		finish();
	}

	private void dispatchLink() {
		Bundle extras = getIntent().getExtras();
		SchemeLauncher.launch(this, linkUri, extras);
	}

}
