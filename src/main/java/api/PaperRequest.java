/*
 * Sends the paper requests along two paths. The list requests (chapters, wrong-question counts,
 * paper lists) go through the inherited request with an ApiCallback, and the image upload goes
 * through a form upload. The answer-page requests instead go through send, which adds the common
 * parameters and posts with a ResultParser that reports to the caller's Handler, tagged with the
 * caller's requestType. The paper, card and answers helpers build the maps that the exam and
 * simulation variants share, so those variants differ only in action name.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.model.bean.ResultErrorCountInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultUploadInfo;
import com.zaltano.acc369common.ui.paper.PaperUtil;

import app.net.ResultParser;
import http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 章节、试卷、模拟考试、错题本和笔记的请求。列表类请求交给 ApiCallback；答题页的请求把结果
 * 发给它的 Handler，arg1 为调用方给的请求类型。
 */
public class PaperRequest extends BaseApi {

    private static PaperRequest instance = new PaperRequest();

    public static PaperRequest getInstance() {
        return instance;
    }

    /** 学科的章节与各节做题进度 */
    public void getChapterList(Activity activity, ApiCallback<ResultChapterListInfo> apiCallback, int subjectId,
                               String userId, boolean needHotOrNew) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.SUBJECT_ID, subjectId);
        params.put("userId", userId);
        params.put("needHotOrNew", needHotOrNew);
        request(activity, apiCallback, "chapter.list", params, new ResultChapterListInfo(), false);
    }

    /** 错题本里学科的章节与各节错题数 */
    public void getChapterPage(Activity activity, ApiCallback<ResultChapterListInfo> apiCallback, String userId,
                               int subjectId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put(Constants.SUBJECT_ID, subjectId);
        request(activity, apiCallback, "wrong.chapter.list", params, new ResultChapterListInfo(), false);
    }

    /** 各学科的错题数；subjectIds 为 null 时全部学科 */
    public void getErrorCount(Activity activity, ApiCallback<ResultErrorCountInfo> apiCallback, String userId,
                              List<Integer> subjectIds) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // A null subjectIds is still put in the map; the note says it then covers all subjects.
        params.put("subjectIds", subjectIds);
        // This is the only request in this class sent with the background flag true; the other
        // three list requests pass false.
        request(activity, apiCallback, "wrong.count.list", params, new ResultErrorCountInfo(), true);
    }

    /** 学科某一模块（useFor n/t/x）的试卷，分页 */
    public void getExamPaperList(Activity activity, ApiCallback<ResultExamPaperList> apiCallback, String userId,
                                 int subjectId, String useFor, int pageNum, int pageSize) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put(Constants.SUBJECT_ID, subjectId);
        params.put("useFor", useFor);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // useFor is sent as given; pageNum and pageSize go in as Integers and are not checked
        // here.
        request(activity, apiCallback, "paper.list", params, new ResultExamPaperList(), false);
    }

    /** 试卷的题目与答题卡；isRedo 时换一张空的答题卡 */
    public void request(Context context, Handler handler, String token, String paperId, String useFor,
                        boolean needAnalysis, boolean isRedo, int requestType) {
        // Java picks among the three request overloads by argument types. String paperId, String
        // useFor and two booleans fetch the questions; String cardId with an int fetches the
        // result; String cardId with a List saves the answers.
        send(context, handler, "paper.questionlist.get", paper(token, paperId, useFor, needAnalysis, isRedo),
                new ExamResultInfo(), requestType);
    }

    /** 答题卡的成绩与解析 */
    public void request(Context context, Handler handler, String token, String cardId, int needAnalysis,
                        int requestType) {
        send(context, handler, "paper.result.get", card(token, cardId, needAnalysis), new ExamResultInfo(), requestType);
    }

    /** 保存答案，isSubmit 为 1 时交卷 */
    public void request(Context context, Handler handler, String token, String cardId, List<Question> questions,
                        int isSubmit, int requestType) {
        send(context, handler, "paper.answer.submit", answers(token, cardId, questions, isSubmit),
                new ResultStateInfo(), requestType);
    }

    /**
     * Takes the same parameters as the question fetch, built by the same paper() helper; only the
     * action name differs, so a change to paper() changes both.
     */
    public void getSimulationPaper(Context context, Handler handler, String token, String paperId, String useFor,
                                   boolean needAnalysis, boolean isRedo, int requestType) {
        send(context, handler, "simulation.paper.get", paper(token, paperId, useFor, needAnalysis, isRedo),
                new ExamResultInfo(), requestType);
    }

    public void getSimulationPaperAnswer(Context context, Handler handler, String token, String cardId,
                                         int needAnalysis, int requestType) {
        // Mirrors the result overload of request through card(), with only the action changed.
        send(context, handler, "simulation.result.get", card(token, cardId, needAnalysis), new ExamResultInfo(),
                requestType);
    }

    public void submitSimulationPaper(Context context, Handler handler, String token, String cardId,
                                      List<Question> questions, int isSubmit, int requestType) {
        // Mirrors the answer-saving overload of request through answers(), with only the action
        // changed.
        send(context, handler, "simulation.answer.submit", answers(token, cardId, questions, isSubmit),
                new ResultStateInfo(), requestType);
    }

    /** 一节（或一章、一个学科）的错题，带着当时的答案和正确答案 */
    public void getWrongQuestionList(Context context, Handler handler, String token, int subjectId, int chapterId,
                                     int sectionId, int requestType) {
        // All three ids are sent every time; which combination selects a section, a chapter or a
        // whole subject is not decided here.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put(Constants.SUBJECT_ID, subjectId);
        params.put("chapterId", chapterId);
        params.put("sectionId", sectionId);
        send(context, handler, "wrong.questionlist.get", params, new ExamResultInfo(), requestType);
    }

    /** 把题目移出错题本 */
    public void removeWrongQuestions(Context context, Handler handler, String token, List<String> questionIds,
                                     int requestType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("questionIds", questionIds);
        send(context, handler, "wrong.question.remove", params, new ResultStateInfo(), requestType);
    }

    /** 保存题目笔记；内容为空时删除 */
    public void saveNote(Context context, Handler handler, String token, String questionId, String useRange,
                         String content) {
        // The only Handler request here that posts doGetting itself, before the map is built, so
        // the handler's start hook runs at once. That message has arg1 0, the same fixed request
        // type the save uses below.
        handler.sendEmptyMessage(R.id.doGetting);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("questionId", questionId);
        params.put("useRange", useRange);
        params.put("content", content);
        send(context, handler, "note.save", params, new ResultStateInfo(), 0);
    }

    /** 上传主观题的答案图片，结果为原图与缩略图地址 */
    public void uploadAnswerImage(Context context, ApiCallback<ResultUploadInfo> apiCallback, String token, File image) {
        showLoading(apiCallback);
        // The File goes into a form RequestParams, with the common form parameters added first,
        // and is sent through upload rather than post.
        RequestParams params = addCommonParamsForm(new RequestParams());
        params.put(Constants.TOKEN, token);
        params.put("file", image);
        // This parser is built with the ApiCallback and without a request type, unlike the one
        // send builds.
        upload("answer.image.upload", params, new ResultParser<ResultUploadInfo>(context, apiCallback,
                new ResultUploadInfo()));
    }

    private HashMap<String, Object> paper(String token, String paperId, String useFor, boolean needAnalysis,
                                          boolean isRedo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put(Constants.PAPER_ID, paperId);
        params.put("useFor", useFor);
        params.put("needAnalysis", needAnalysis);
        params.put("isRedo", isRedo);
        return params;
    }

    private HashMap<String, Object> card(String token, String cardId, int needAnalysis) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("cardId", cardId);
        // needAnalysis goes in as an Integer here, while paper() puts a Boolean under the same
        // key.
        params.put("needAnalysis", needAnalysis);
        return params;
    }

    private HashMap<String, Object> answers(String token, String cardId, List<Question> questions, int isSubmit) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("cardId", cardId);
        params.put("isSubmit", isSubmit);
        // The questions are not sent as they are; PaperUtil.getAnwserInfoList converts them into
        // the list placed under answers.
        params.put("answers", PaperUtil.getAnwserInfoList(questions));
        return params;
    }

    /**
     * The shared path for every Handler request in this class. The map gets the common parameters,
     * then it is posted with a ResultParser bound to this handler, model and request type, so the
     * reply reaches the handler tagged with that type.
     */
    private <T extends ModelInfo> void send(Context context, Handler handler, String action,
                                            HashMap<String, Object> params, T model, int requestType) {
        // Every caller builds a new map per call, so whatever addCommonParams does to it stays
        // within that request.
        addCommonParams(params);
        post(context, action, params, new ResultParser<T>(context, handler, model, requestType));
    }
}
