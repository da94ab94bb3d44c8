package com.tencent.component.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Image.CmdReviewReq;
import Image.CmdWallPaperListRsp;
import Image.ReviewInfo;
import Image.WallPaperGroupInfo;
import Image.WallPaperInfo;
import Image.WallPaperUGCAbstract;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.component.utils.WupTools;
import com.tencent.tms.picture.protocol.request.WallPaperListRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import store.GameCenterCmdResponse;
import store.GameCenterResponse;
import store.GameCmdRspHead;

/**
 * The JCE rules the protocol jobs rest on, through the project's own structs and the answer
 * decoding of a request.
 */
@RunWith(RobolectricTestRunner.class)
public class JceEncodingTest {

	/** A struct that writes the given fields as they are, to build answers the structs would not. */
	static class Raw extends JceStruct {
		final Object[] tagsAndValues;

		Raw(Object... tagsAndValues) {
			this.tagsAndValues = tagsAndValues;
		}

		@Override
		public void writeTo(JceOutputStream os) {
			for (int i = 0; i < tagsAndValues.length; i += 2) {
				int tag = (Integer) tagsAndValues[i];
				Object v = tagsAndValues[i + 1];
				if (v instanceof JceStruct) {
					os.write((JceStruct) v, tag);
				} else if (v instanceof String) {
					os.write((String) v, tag);
				} else if (v instanceof byte[]) {
					os.write((byte[]) v, tag);
				} else {
					os.write((Integer) v, tag);
				}
			}
		}

		@Override
		public void readFrom(JceInputStream is) {
		}
	}

	private static ProtocolResponse decodeAnswer(JceStruct answer) {
		return new WallPaperListRequest(null).decodeResponse(WupTools.encodeWup(answer));
	}

	@Test
	public void nestedStructsAndListsRoundTrip() {
		WallPaperInfo pic = new WallPaperInfo(301, "http://h/p/301", "http://h/p/301/preview",
				"http://h/p/301/thumb", "珊瑚", new WallPaperUGCAbstract(5000000000L, 7));
		WallPaperInfo bare = new WallPaperInfo(-2, "", "", "", "", null);
		CmdWallPaperListRsp list = new CmdWallPaperListRsp(new ArrayList<WallPaperGroupInfo>(Arrays.asList(
				new WallPaperGroupInfo(3, 1700000000, "早晨", new ArrayList<WallPaperInfo>(Arrays.asList(pic, bare))),
				new WallPaperGroupInfo(2, 1699913600, "", new ArrayList<WallPaperInfo>()))), 2, 1);

		CmdWallPaperListRsp back = WupTools.decodeWup(CmdWallPaperListRsp.class, WupTools.encodeWup(list));

		assertEquals(2, back.picGroupList.size());
		WallPaperGroupInfo g = back.picGroupList.get(0);
		assertEquals(3, g.groupId);
		assertEquals(1700000000, g.groupDate);
		assertEquals("早晨", g.description);
		assertEquals(2, g.picList.size());
		WallPaperInfo p = g.picList.get(0);
		assertEquals(301, p.picId);
		assertEquals("http://h/p/301/thumb", p.thumbnail);
		assertEquals("珊瑚", p.description);
		assertEquals(5000000000L, p.ugcAbsData.praiseCnt);
		assertEquals(7, p.ugcAbsData.reviewCnt);
		assertEquals(-2, g.picList.get(1).picId);
		assertTrue(back.picGroupList.get(1).picList.isEmpty());
		assertEquals(2, back.totalRecords);
		assertEquals(1, back.totalPages);
	}

	@Test
	public void absentOptionalTagsGiveTheDefault() {
		WallPaperInfo bare = WupTools.decodeWup(WallPaperInfo.class,
				WupTools.encodeWup(new WallPaperInfo(1, "u", "p", "t", "d", null)));
		assertNull(bare.ugcAbsData);

		ReviewInfo review = WupTools.decodeWup(ReviewInfo.class, WupTools.encodeWup(new Raw(0, 9)));
		assertEquals(9L, review.reviewId);
		assertEquals(0, review.reviewTime);
		assertNull(review.user);

		// The answer envelope: no command response (a field it does not know is passed over), then
		// a command response without a head.
		assertEquals(ClientCode.PROTOCOL_DECODE_NO_CMDRESP, decodeAnswer(new Raw(5, 1)).getResultCode());
		GameCenterResponse noHead = new GameCenterResponse();
		noHead.cmdRsp = new GameCenterCmdResponse();
		assertEquals(ClientCode.PROTOCOL_DECODE_NO_CMDHEADER, decodeAnswer(noHead).getResultCode());

		// A head with its code only: success, no message, time 0.
		ProtocolResponse ok = decodeAnswer(new Raw(0, new Raw(0, new Raw(0, 0), 1,
				WupTools.encodeWup(new CmdWallPaperListRsp(new ArrayList<WallPaperGroupInfo>(), 0, 0)))));
		assertEquals(0, ok.getResultCode());
		assertEquals(0, ok.getTimestamp());
		assertTrue(((CmdWallPaperListRsp) ok.getBusiResponse()).picGroupList.isEmpty());
	}

	@Test
	public void absentRequiredTagThrows() {
		try {
			WupTools.decodeWup(WallPaperGroupInfo.class, WupTools.encodeWup(new Raw(0, 1, 1, 2, 2, "no list")));
			fail("a group without its picture list decoded");
		} catch (RuntimeException expected) {
		}

		// In an answer: a head without its result code spoils the whole answer; a body without a
		// required field spoils the body only.
		assertEquals(ClientCode.PROTOCOL_DECODE_PKG_RESP_FAILED,
				decodeAnswer(new Raw(0, new Raw(0, new Raw(1, "no code")))).getResultCode());
		GameCenterResponse badBody = new GameCenterResponse();
		badBody.cmdRsp = new GameCenterCmdResponse();
		badBody.cmdRsp.head = new GameCmdRspHead();
		badBody.cmdRsp.body = WupTools.encodeWup(new Raw(1, 0, 2, 0));
		ProtocolResponse rsp = decodeAnswer(badBody);
		assertEquals(ClientCode.PROTOCOL_DECODE_BIZ_BODY_FAILED, rsp.getResultCode());
		assertNull(rsp.getBusiResponse());
	}

	@Test
	public void structThatCannotWriteItselfThrows() {
		// A review without its required text: no partial bytes may go out as a request body.
		try {
			WupTools.encodeWup(new CmdReviewReq(5, null));
			fail("a review without its text encoded");
		} catch (RuntimeException expected) {
		}
	}
}
