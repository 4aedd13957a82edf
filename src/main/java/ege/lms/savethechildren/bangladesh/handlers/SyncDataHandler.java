/*
 * Uploads local rows not yet marked synced. syncRecord reads at most 50 rows whose Status is not 1
 * from the named table, newest first. It tells ApiMaster the repository and how many replies to
 * expect, then sends each row in its own call. Only Answer, CrashInfo and MetaInfo are handled;
 * any other name returns false. The fields are overwritten on every call, so they describe only
 * the most recent call.
 */
package ege.lms.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;

import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;

public class SyncDataHandler {
    DroidTool dt;
    ApiMaster apiMaster;
    String tableName = "";

    public boolean syncRecord(ApiMaster mApiMaster, String mTableName) {
        apiMaster = mApiMaster;
        dt = apiMaster.dt;
        tableName = mTableName;
        boolean status = true;

        switch (tableName) {
            case "Answer":
                Repository<Answer> AnswerTable = new Repository<>(dt.c, new Answer());
                // Only the 50 newest answers by date(AnswerDate) go out per call. Older unsynced
                // answers wait for a later call.
                Answer[] answers = AnswerTable.get("Status != 1", " order by date(AnswerDate) Desc Limit " + 50, Answer[].class);
                // The repository and row count are handed over before any row is sent. With zero
                // rows it is still called and no send follows.
                apiMaster.SyncApiCallResponse(new Repository[] { AnswerTable }, answers.length);
                for (int i = 0; i < answers.length; i++) {
                    apiMaster.SyncApiCall(tableName, answers[i]);
                }
                break;

            case "CrashInfo":
                Repository<CrashInfo> CrashTable = new Repository<>(dt.c, new CrashInfo());
                // Crash rows are ordered by RecordId, newest id first, rather than by a date
                // column.
                CrashInfo[] crashInfos = CrashTable.get("Status != 1", "order by RecordId Desc Limit " + 50, CrashInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[] { CrashTable }, crashInfos.length);
                for (int i = 0; i < crashInfos.length; i++) {
                    apiMaster.SyncApiCall(tableName, crashInfos[i]);
                }
                break;

            case "MetaInfo":
                Repository<MetaInfo> MetaTable = new Repository<>(dt.c, new MetaInfo());
                // Meta rows are ordered by date(BrowsingDate), newest first, 50 at most.
                MetaInfo[] metaInfos = MetaTable.get("Status != 1", "order by date(BrowsingDate) Desc Limit " + 50, MetaInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[] { MetaTable }, metaInfos.length);
                for (int i = 0; i < metaInfos.length; i++) {
                    apiMaster.SyncApiCall(tableName, metaInfos[i]);
                }
                break;

            default:
                // An unknown table name sends nothing and reports false. The three handled tables
                // return true even when they had no rows.
                status = false;
                break;
        }
        return status;
    }
}
