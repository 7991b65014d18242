// Stand-in for the Alipay device-security RPC's request model
// (com.alipay.tscenter.biz.rpc.report.general.model, not served); the app calls none of its members.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
