package lorririo.example.av.sitebookandroid.modelClasses;

/**
 * One media file of a post; fileName is the file's path, which the media list loads.
 */
public class ConstructionMediaDataModel {
    private final long postId;
    private final String fileName;
    private String caption;

    public ConstructionMediaDataModel(long postId, String fileName, String caption) {
        this.postId = postId;
        this.fileName = fileName;
        this.caption = caption;
    }

    public long getPostId() {
        return postId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
