package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class SyncScheduleListReponse implements DroidType {
	public int addSumCount;
	public String code = "";
	public int delSumCount;
	public int isHasNextPage;
	public String serverTime = "";
	public String summary = "";
	public List<SyncScheduleSnapshootResponse> syncScheduleSnapshootResponsesDelete;
	public List<SyncScheduleSnapshootResponse> syncScheduleSnapshootResponsesUpdate;
	public int updateSumCount;

	public static class SyncScheduleSnapshootResponse implements DroidType {
	}
}
