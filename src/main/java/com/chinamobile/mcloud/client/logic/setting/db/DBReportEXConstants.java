/*
 * Constants for the report database: its file name and version, the table "task" and its column
 * names, and the codes stored in the opr_type and opr_result columns.
 */
package com.chinamobile.mcloud.client.logic.setting.db;

public interface DBReportEXConstants {

  interface ReportType {

    /** 图片自动备份接口 */
    int PIC_AUTOBACK = 1;

    /** 客户端上报异常接口 */
    int REPORT_CLIENT_ERROR = 2;

    /** 根据推送消息文件大小上传照片文件上报接口 */
    int UPLOAD_FILE_BY_PUSH_MSG = 3;
  }

  interface ReportResult {

    /** 接口调用成功 */
    int SUCCESS = 0;

    /** 网络错误 */
    int NETWORK_ERROR = 1;

    /** 服务器错误 */
    int SERVER_ERROR = 2;
  }

  /**
   * Column names shared by the CREATE statement in DBReportEXHelper and the selections in
   * DBReportEXUtils.
   */
  interface ReportFiled {

    String _ID = "_id";

    /** 手机号码 */
    String OPR_PHONE = "opr_phone";

    /** 上报类型 */
    String OPR_TYPE = "opr_type";

    /** 上报时间 */
    String OPR_TIME = "opr_time";

    /** 上报结果 */
    String OPR_RESULT = "opr_result";
  }

  /** 表 */
  String TABLE_REPORT = "task";


  /** Database name */
  String DB_NAME = "report.db";

  /** Database version */
  int DB_VERSION = 1;
}
