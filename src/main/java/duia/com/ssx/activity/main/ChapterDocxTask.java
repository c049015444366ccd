package duia.com.ssx.activity.main;

/**
 * Reads the lecture .docx the download service has just saved and shows it on the receiver's
 * screen.
 */
class ChapterDocxTask implements Runnable {

	private final LectureDownLoadReceiver receiver;
	private final String filePath;

	ChapterDocxTask(LectureDownLoadReceiver receiver, String filePath) {
		this.receiver = receiver;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		receiver.activity.handler.obtainMessage(LectureHandler.DOCX, FileReadTask.readDocx(filePath)).sendToTarget();
	}
}
