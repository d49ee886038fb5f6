/*
 * A Robolectric test of the note dialog on an answered exam paper, driven with PaperDriver
 * helpers. It opens the paper through PaperNavigator and opens the dialog from the page's note
 * link. It then checks that an empty note is refused, reads the word counter, and checks the saved
 * note on the page. Finally it checks that a fresh PaperRequest for the same card returns the
 * note.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import api.PaperRequest;
import app.nav.PaperNavigator;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.paper.ExamPaperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ReplacementServer;
import support.Reply;

import static org.junit.Assert.assertEquals;
import static support.PaperDriver.*;

/** A note on a question of an answered paper is saved on the server; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class NoteBookDialogTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void noteIsSavedOnServer() {
        signIn();
        // The paper is opened with card id c9, the same card the final server request reads back.
        ExamPaperActivity paper = open(ExamPaperActivity.class, intentOf(host ->
                PaperNavigator.startExamPaper(host, 101, "pn101a", "c9", "考点冲刺卷（一）", "n", true, 101)));
        page(paper).findViewById(R.id.tv_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.tv_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) note.findViewById(R.id.et_content)).setText("核算与监督是基本职能");
        // The ten-character note is counted as 10 against a limit of 200.
        assertEquals("10/200", text(note.getWindow().getDecorView(), R.id.tv_word_count).getText());
        note.findViewById(R.id.tv_right).performClick();
        ReplacementServer.await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("核算与监督是基本职能", text(page(paper), R.id.tv_note_content).getText());
        Context context = RuntimeEnvironment.getApplication();
        Reply<ExamResultInfo> card = new Reply<ExamResultInfo>();
        // Asks for the card again directly, not through the screen, so the assertion checks what
        // the server holds rather than what the page shows.
        PaperRequest.getInstance().request(context, card, "student1", "c9", 1, 0);
        assertEquals("核算与监督是基本职能", card.await().result.list.get(0).noteContent);
    }
}
