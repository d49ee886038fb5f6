/*
 * Turns parsed network results into Handler messages for the caller. A model that passes
 * checkResult is sent as doSuccess, and anything else as doError. HTTP-level failures are mapped
 * by status code to doDataError or BadOnline, after the loading dialog is dismissed and, for
 * requests that are not in the background, a toast is shown. Every message carries the model in
 * obj and requestType in arg1, so one handler can serve several requests.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import app.parse.BaseModelParser;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ModelInfo;

public class ResultParser<T extends ModelInfo> extends BaseModelParser<T> {
	
	/**
	 * Sets only the context. The other constructors also supply the handler that both parse
	 * methods send their messages to.
	 */
	public ResultParser(Context context){
		this.context = context;
	}
	
	public ResultParser(Context context, Handler handler,T modelInfo){
		this.context = context;
		this.model = modelInfo;
		this.handler = handler;
	}

	public ResultParser(Context context, Handler handler,T modelInfo,int requestType){
		this.context = context;
		this.model = modelInfo;
		this.handler = handler;
		this.requestType = requestType;
	}

	public ResultParser(Context context, Handler handler,T modelInfo,boolean isBackground){
		this.context = context;
		this.model = modelInfo;
		this.handler = handler;
		this.isBackground = isBackground;
	}

	public ResultParser(Context context, Handler handler,T modelInfo,int requestType,boolean isBackground){
		this.context = context;
		this.model = modelInfo;
		this.handler = handler;
		this.requestType = requestType;
		this.isBackground = isBackground;
	}

	@Override
	public boolean parseEmpty(int resCode) {
		// Returns false whatever the code is.
		return false;
	}

	@Override
	public boolean parseResponse(T modelInfo) {
		// A null model counts as a failure and is sent as doError with a null obj.
		if (modelInfo != null && modelInfo.checkResult()) {
			Message msg = new Message();
			msg.what = R.id.doSuccess;
			msg.obj = modelInfo;
			msg.arg1 = requestType; //区分不同请求
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = R.id.doError;
			msg.obj = modelInfo;
			msg.arg1 = requestType;
			handler.sendMessage(msg);
			return false;
		}
		return true;
	}

	@Override
	public boolean parseErrorResponse(T modelInfo, int resCode) {

		Log.e("BaseParser", "BaseParser parseErrorResponse fail ... resCode:" + resCode + " isBackground:" + isBackground);

		Message msg = new Message();
		msg.obj = modelInfo;
		msg.arg1 = requestType;

		switch (resCode) {
		// A 200 status that reaches the error path is treated as unparsable data, which the log
		// line reports as a JSON error.
		case 200: // 数据错误
			Log.v("BaseParser", "BaseParser parseErrorResponse json error ...");
			LoadingDialog.dismiss();
			if(!isBackground){
				ToastUtil.showToast(context, context.getResources().getString(R.string.data_error));
			}
			msg.what = R.id.doDataError;
			handler.sendMessage(msg);
			break;
		case 404:
			LoadingDialog.dismiss();
			if(!isBackground){
				ToastUtil.showToast(context, context.getResources().getString(R.string.request_url_not_found));
			}
			msg.what = R.id.BadOnline;
			handler.sendMessage(msg);
			break;
		case 500:
			LoadingDialog.dismiss();
			if(!isBackground){
				ToastUtil.showToast(context, context.getResources().getString(R.string.server_error));
			}
			msg.what = R.id.BadOnline;
			handler.sendMessage(msg);
			break;
		// Every code not listed above also ends in BadOnline, and only the toast text differs. For
		// example, 503 falls through to here and shows network_error.
		default:
			LoadingDialog.dismiss();
			
			if(!isBackground){
				ToastUtil.showToast(context, context.getResources().getString(R.string.network_error));
			}
			msg.what = R.id.BadOnline;
			handler.sendMessage(msg);
			break;
		}
		return false;
	}

}
