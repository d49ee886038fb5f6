/*
 * Sends homework (job) actions: publishing, listing, fetching questions, submitting answers,
 * fetching paper results and chapter statistics. Methods take either an ApiCallback, which gets
 * the loading message through showLoading, or a raw Handler. The Handler methods that take a
 * requestType pass it on to ResultParser. submitJobAnswers and getJobPaperResult skip both the
 * connectivity check and the loading message and send straight away.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultChapterStatisticsInfo;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.NetworkUtil;

import app.net.ResultParser;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 作业相关网络请求
 */
public class JobApi extends BaseApi {

    private static JobApi instance = new JobApi();

    /**
     * Returns the private shared instance, creating a new one first if the field is null.
     */
    public static JobApi getInstance() {
        if (instance == null) {
            instance = new JobApi();
        }
        return instance;
    }


    /**
     * 发布作业
     *
     * @param context
     * @param handler
     * @param jobIds  作业id列表
     */
    public void publishJob(Context context, Handler handler, String token, List<String> jobIds) {

        // The loading message is built by hand here because this method receives a Handler, while
        // showLoading accepts only an ApiCallback.
        if (NetworkUtil.isNetworkAvailable(context)) {
            Message mLoadingMessage = new Message();
            mLoadingMessage.what = R.id.doGetting;
            handler.sendMessage(mLoadingMessage);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // jobIds is stored as the list object itself; null or empty lists are not filtered
            // out.
            params.put("jobIds", jobIds);
            // The parser gets the handler and a ResultStateInfo but no requestType.
            post(context, "jobs.publish", params, new ResultParser<ResultStateInfo>(context, handler, new
                    ResultStateInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }


    /**
     * 获取试卷作业列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectIds  学科Id集合
     * @param useFor      用于场景说明
     * @param states      作业状态
     * @param pageNum     页码
     * @param pageSize    每页数量
     */
    public void getJobInfoList(Context context, ApiCallback<ResultJobInfo> apiCallback, String token,
                               List<Integer> subjectIds, String useFor, List<String> states, int pageNum, int
                                       pageSize) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // Unlike getAttendanceList, subjectIds, useFor and states are sent even when null or
            // empty, since HashMap accepts null values.
            params.put("subjectIds", subjectIds);
            params.put("useFor", useFor);
            params.put("states", states);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            post(context, "job.info.list", params, new ResultParser<ResultJobInfo>(context,
                    apiCallback, new ResultJobInfo()));

        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 获取作业题目列表接口
     *
     * @param context
     * @param handler
     * @param token
     * @param jobId             作业id
     * @param paperId           试卷id
     * @param useFor            用于场景说明
     * @param needAnalysis      是否需要解析以及相关推荐
     * @param requestType       请求类型
     */
    public void getJobQuestionList(Context context, Handler handler, String token, String jobId,
                                   String paperId, String useFor, boolean needAnalysis, int requestType) {

        // Question lists post no loading message to the handler, even when online.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("jobId", jobId);
            params.put("paperId", paperId);
            params.put("needAnalysis", needAnalysis);
            params.put("useFor", useFor);
            // requestType is handed to the parser along with the handler and a new ExamResultInfo.
            post(context, "job.questionlist.get", params, new ResultParser<ExamResultInfo>(context,
                    handler, new ExamResultInfo(), requestType));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 提交作业答案
     *
     * @param context
     * @param handler
     * @param token
     * @param jobId
     * @param cardId    试卷id
     * @param isSubmit  是否提交
     * @param answers   题目答案列表
     * @param requestType 请求类型
     */
    public void submitJobAnswers(Context context, Handler handler, String token, String jobId, String cardId,
                                 List<Question> answers, int isSubmit,
                                 int requestType) {

        // With no connectivity check, the request is built and posted even offline and no toast is
        // shown. What the handler receives then depends on HttpClient and the parser.
        HashMap<String, Object> params = new HashMap<String, Object>();
        addCommonParams(params);
        params.put(Constants.TOKEN, token);
        params.put("jobId", jobId);
        params.put("cardId", cardId);
        // isSubmit is an int flag, sent as given with no range check.
        params.put("isSubmit", isSubmit);
        // Answers are converted by PaperUtil.getAnwserInfoList before being stored, so the
        // Question objects themselves are not placed in the map.
        params.put("answers", PaperUtil.getAnwserInfoList(answers));
        post(context, "job.answer.submit", params, new ResultParser<ResultStateInfo>(context, handler, new
                ResultStateInfo(), requestType));
    }

    /**
     * 获取作业试卷的成绩结果
     *
     * @param context
     * @param handler
     * @param token
     * @param requestType 请求类型
     */
    public void getJobPaperResult(Context context, Handler handler, String token, String paperId, int requestType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        addCommonParams(params);
        params.put(Constants.TOKEN, token);
        // Keys the paper id with the PAPER_ID constant, whereas getJobQuestionList writes a
        // literal paperId key.
        params.put(Constants.PAPER_ID, paperId);
        post(context, "job.paperresult.get", params, new ResultParser<ExamResultInfo>(context, handler, new
                ExamResultInfo(), requestType));
    }

    /**
     * 返回知识清单列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectId   学科id
     */
    public void getChapterStatisticsList(Context context, ApiCallback<ResultChapterStatisticsInfo> apiCallback, String
            token, int subjectId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // Keyed by the SUBJECT_ID constant rather than a literal string.
            params.put(Constants.SUBJECT_ID, subjectId);
            post(context, "job.chapter.statistics.list", params, new ResultParser<ResultChapterStatisticsInfo>
                    (context, apiCallback, new
                            ResultChapterStatisticsInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }
}
