/*
 * Contract for sending a data-report request and getting its result, and for submitting a log
 * string; reportData may block and be interrupted.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface DataReporter {

    DataReportResult reportData(DataReportRequest request) throws InterruptedException;

    boolean logCollect(String log) throws JSONException;

}
