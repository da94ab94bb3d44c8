/*
 * Accepts a file when cutoffTime minus its lastModified exceeds the owner's maxAgeMillis; e.g.
 * cutoff 10000, modified 3000, max 5000 gives 7000 > 5000, accepted.
 */
package com.tencent.tms.picture.app;

import java.io.File;
import java.io.FilenameFilter;

class OutdatedFileFilter implements FilenameFilter
{
	final OutdatedLogCleaner owner;
	final long cutoffTime;

	OutdatedFileFilter(OutdatedLogCleaner owner, long cutoffTime)
	{
		this.owner = owner;
		this.cutoffTime = cutoffTime;
	}

	@Override
	public boolean accept(File dir, String filename)
	{
		final File f = new File(dir, filename);
		return cutoffTime - f.lastModified() > owner.maxAgeMillis;
	}
}
