package lorririo.example.av.sitebookandroid.modelClasses;

/**
 * A reference tag linked to a post: its id and its name.
 */
public class ConstructionPostMediaTagsDataModel {
    private final String r_tagId;
    private final String r_tag;

    public ConstructionPostMediaTagsDataModel(String r_tagId, String r_tag) {
        this.r_tagId = r_tagId;
        this.r_tag = r_tag;
    }

    public String getR_tagId() {
        return r_tagId;
    }

    public String getR_tag() {
        return r_tag;
    }
}
