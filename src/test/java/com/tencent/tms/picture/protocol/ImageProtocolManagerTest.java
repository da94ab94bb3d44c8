/*
 * Sends protocol requests through ImageProtocolManager to the rule's server and checks what the
 * listener receives. send attaches a fresh Outcome to the request and keeps the sequence number
 * the manager returns. It waits until one callback has fired, then checks that the callback
 * carried the same number. The tests cover four cases: a decoded wallpaper list; a like and a
 * review showing up on later list and review pages; a server result code reported through
 * onRequestFailed; and a closed port reported as a socket failure.
 */
package com.tencent.tms.picture.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Image.CmdPraiseRsp;
import Image.CmdReviewListRsp;
import Image.CmdReviewRsp;
import Image.CmdWallPaperListRsp;
import Image.WallPaperInfo;

import com.tencent.component.protocol.ClientCode;
import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.protocol.request.PraiseRequest;
import com.tencent.tms.picture.protocol.request.ReviewListRequest;
import com.tencent.tms.picture.protocol.request.ReviewRequest;
import com.tencent.tms.picture.protocol.request.WallPaperListRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ImageProtocolManagerTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** Records the one outcome a request reports, and on which side. */
	static class Outcome implements ProtocolRequestListener {
		/**
		 * Null until a callback fires. await polls for non-null, which a primitive boolean
		 * defaulting to false could not show.
		 */
		volatile Boolean succeeded;
		/**
		 * The fields are volatile because the callbacks may run on a thread other than the one
		 * polling them.
		 */
		volatile int seqNo;
		volatile ProtocolResponse response;

		@Override
		public void onRequestSucessed(int seqNo, ProtocolRequest request, ProtocolResponse response) {
			this.seqNo = seqNo;
			this.response = response;
			succeeded = true;
		}

		@Override
		public void onRequestFailed(int seqNo, ProtocolRequest request, ProtocolResponse response) {
			this.seqNo = seqNo;
			this.response = response;
			succeeded = false;
		}

		/**
		 * Returns as soon as either callback has run once.
		 */
		Outcome await() throws Exception {
			Waits.until(() -> succeeded != null);
			return this;
		}
	}

	private static Outcome send(ProtocolRequest request) throws Exception {
		Outcome outcome = new Outcome();
		request.setProtocolRequestListener(outcome);
		// The returned number is compared with the callback's number, showing that the callback
		// belongs to this request.
		int seqNo = ImageProtocolManager.getInstance().send(request);
		outcome.await();
		assertEquals(seqNo, outcome.seqNo);
		return outcome;
	}

	@Test
	public void wallpaperListComesBackDecoded() throws Exception {
		Outcome outcome = send(new WallPaperListRequest(null));

		assertTrue(outcome.succeeded);
		assertEquals(0, outcome.response.getResultCode());
		CmdWallPaperListRsp rsp = (CmdWallPaperListRsp) outcome.response.getBusiResponse();
		assertEquals(3, rsp.picGroupList.size());
		assertEquals(3, rsp.picGroupList.get(0).groupId);
		assertEquals("Colours of the morning", rsp.picGroupList.get(0).description);
		// The first picture id is taken from the server rather than fixed, so the check follows
		// the server's data.
		assertEquals(rule.server.getPictureIds().get(0).intValue(),
				rsp.picGroupList.get(0).picList.get(0).picId);
		// picUrl must be the server's full-size URL for picture 301.
		assertEquals(rule.server.getPictureUrl(301, "full"), rsp.picGroupList.get(0).picList.get(0).picUrl);
		assertEquals(3, rsp.totalRecords);
	}

	private static WallPaperInfo firstPicture() throws Exception {
		Outcome list = send(new WallPaperListRequest(null));
		return ((CmdWallPaperListRsp) list.response.getBusiResponse()).picGroupList.get(0).picList.get(0);
	}

	@Test
	public void likeAndReviewShowOnTheNextPages() throws Exception {
		// Counts are read first, so the later checks hold whatever the server's starting counts
		// are.
		WallPaperInfo before = firstPicture();

		Outcome like = send(new PraiseRequest(null, before.picId));
		assertEquals(before.ugcAbsData.praiseCnt + 1, ((CmdPraiseRsp) like.response.getBusiResponse()).praiseCnt);
		Outcome review = send(new ReviewRequest(null, before.picId, "Lovely colour"));
		assertEquals("Lovely colour", ((CmdReviewRsp) review.response.getBusiResponse()).content);

		WallPaperInfo after = firstPicture();
		assertEquals(before.ugcAbsData.praiseCnt + 1, after.ugcAbsData.praiseCnt);
		assertEquals(before.ugcAbsData.reviewCnt + 1, after.ugcAbsData.reviewCnt);
		CmdReviewListRsp page = (CmdReviewListRsp) send(new ReviewListRequest(null, before.picId, ""))
				.response.getBusiResponse();
		// The review just posted must come first on the page, with the id the review response gave
		// it.
		assertEquals("Lovely colour", page.reviewList.get(0).content);
		assertEquals(((CmdReviewRsp) review.response.getBusiResponse()).reviewId, page.reviewList.get(0).reviewId);
	}

	@Test
	public void serverResultCodeComesBackAsFailure() throws Exception {
		// 999 is a picture the server does not know. It answers with result code 101 and a
		// message, and these must arrive through onRequestFailed.
		Outcome outcome = send(new ReviewListRequest(null, 999, ""));

		assertEquals(Boolean.FALSE, outcome.succeeded);
		assertEquals(101, outcome.response.getResultCode());
		assertEquals("unknown picture 999", outcome.response.getResultMsg());
	}

	@Test
	public void nothingListeningComesBackAsNetworkFailure() throws Exception {
		// Binding to port 0 takes a free port, and closing the socket leaves nothing listening
		// there, so connecting is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Points the protocol URL at the closed port instead of the rule's server.
		AppSettings.getInstance().setServerUrl("http://127.0.0.1:" + port + "/image/m");

		Outcome outcome = send(new WallPaperListRequest(null));

		assertEquals(Boolean.FALSE, outcome.succeeded);
		// A refused connection is reported with the client-side socket code rather than a server
		// result code.
		assertEquals(ClientCode.HTTP_EXP_SOCKET_EXCEPTION, outcome.response.getResultCode());
	}
}
