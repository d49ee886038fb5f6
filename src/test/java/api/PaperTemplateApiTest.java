/*
 * Walks one of a teacher's paper templates through add, update, make default and delete, checking
 * each change by listing the teacher's templates again. The id returned by the add is the key that
 * every later call and lookup uses. The add sends TemplateInfo beans, while the update sends plain
 * maps with the same keys, so both kinds of item are exercised. The delete is checked by count
 * rather than by lookup, because find would fail on the missing id.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ResultPaperTemplateAdd;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.TemplateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.Reply;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher's paper templates. */
@RunWith(RobolectricTestRunner.class)
public class PaperTemplateApiTest {

    private static final String TEACHER = "teacher1";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final PaperTemplateApi api = PaperTemplateApi.getInstance();

    @Test
    public void templateIsAddedUpdatedMadeDefaultAndDeleted() {
        TemplateInfo single = new TemplateInfo();
        single.questionType = "s";
        single.num = 10;
        single.score = 2;
        TemplateInfo judge = new TemplateInfo();
        judge.questionType = "j";
        judge.num = 5;
        judge.score = 1;
        List<TemplateInfo> template = new ArrayList<TemplateInfo>();
        template.add(single);
        template.add(judge);
        Reply<ResultPaperTemplateAdd> added = new Reply<ResultPaperTemplateAdd>();
        // Two items go up: ten of type "s" at score 2 and five of type "j" at score 1. The checks
        // below expect the listing to keep both items, in this order.
        api.addPaperTemplate(context, added, TEACHER, 101, "单元测验模板", template, 1800);
        String id = added.await().result.paperTemplateId;

        ResultPaperTemplateList.PaperTemplate mine = find(templates(), id);
        assertEquals("单元测验模板", mine.templateName);
        assertEquals(2, mine.template.size());
        assertEquals(10, mine.template.get(0).num);

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("questionType", "m");
        item.put("num", 4);
        item.put("score", 3);
        Reply<ResultStateInfo> updated = new Reply<ResultStateInfo>();
        // The update sends a single "m" item, so the first item listed afterwards must be that one
        // and no longer the "s" item.
        api.updatePaperTemplate(context, updated, TEACHER, id, 101, "期中模板", Collections.singletonList(item), 3600, 0);
        assertTrue(updated.await().result.state);
        mine = find(templates(), id);
        assertEquals("期中模板", mine.templateName);
        assertEquals("m", mine.template.get(0).questionType);

        Reply<ResultStateInfo> madeDefault = new Reply<ResultStateInfo>();
        api.setDefaultPaperTemplate(context, madeDefault, TEACHER, id, 1);
        assertTrue(madeDefault.await().result.state);
        // This listing is kept so that its size can be compared after the delete: one entry fewer
        // means just this template went.
        List<ResultPaperTemplateList.PaperTemplate> list = templates();
        assertEquals(1, find(list, id).isDefault);
        // "tpl1" is a template already on the server, and it must read 0 once the new template is
        // the default.
        assertEquals(0, find(list, "tpl1").isDefault);

        Reply<ResultStateInfo> deleted = new Reply<ResultStateInfo>();
        api.deletePaperTemplate(context, deleted, TEACHER, id);
        assertTrue(deleted.await().result.state);
        assertEquals(list.size() - 1, templates().size());
    }

    /**
     * Fetches a fresh list on every call, so no check reads a list from before the change it
     * verifies.
     */
    private List<ResultPaperTemplateList.PaperTemplate> templates() {
        Reply<ResultPaperTemplateList> list = new Reply<ResultPaperTemplateList>();
        api.getPaperTemplateList(context, list, TEACHER, 101);
        return list.await().result.list;
    }

    /**
     * Linear search by paperTemplateId that throws AssertionError on no match, so a missing
     * template fails the test at the lookup instead of producing a null.
     */
    private static ResultPaperTemplateList.PaperTemplate find(List<ResultPaperTemplateList.PaperTemplate> list, String id) {
        for (ResultPaperTemplateList.PaperTemplate template : list) {
            if (template.paperTemplateId.equals(id)) {
                return template;
            }
        }
        throw new AssertionError("no template " + id);
    }
}
