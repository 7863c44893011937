/*
 * Holds a fixed triple of taxonomy version, model version and topic code, and gives it value
 * semantics. equals and hashCode both read all three fields, so two Topic instances built from the
 * same numbers can stand in for each other as map keys or set members. The fields are public and
 * final, so they can be read directly or through the getters and never change after construction,
 * and toString renders the triple as one line.
 */
package topics.api;

/**
 * Topic.
 */
public final class Topic {

    /**
     * Taxonomy version.
     */
    public final long taxonomyVersion;

    /**
     * Model version.
     */
    public final long modelVersion;

    /**
     * Topic code.
     */
    public final int topicCode;

    /**
     * Constructor for {@link Topic}.
     */
    public Topic(long taxonomyVersion, long modelVersion, int topicId) {
        // The third constructor argument is stored as topicCode, with no range check, so any int,
        // including zero or a negative value, is kept as given.
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicId;
    }

    public final long getModelVersion() {
        return modelVersion;
    }

    public final long getTaxonomyVersion() {
        return taxonomyVersion;
    }

    public final int getTopicCode() {
        return topicCode;
    }

    /**
     * Return if an object is equal to current Topic class.
     * <p>
     * Compare {@code TaxonomyVersion}, {@code ModelVersion} and {@code TopicCode} attributes to
     * determine the equality.
     *
     * @param o an input object for comparison.
     * @return {@code true} if objects have the same fields; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if (!(o instanceof Topic)) return false;
        Topic other = (Topic) o;
        return this.taxonomyVersion == other.taxonomyVersion
                && this.modelVersion == other.modelVersion
                && this.topicCode == other.topicCode;
    }

    @Override
    public int hashCode() {
            // Folds the fields with the multiply-by-31 scheme in the same order that equals
            // compares them; for example, field hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
            int hash = Long.hashCode(taxonomyVersion);
            hash = 31 * hash + Long.hashCode(modelVersion);
            hash = 31 * hash + Integer.hashCode(topicCode);
            return hash;
    }

    /**
     * Obtain the string representation of current Topic.
     *
     * @return string of {@link Topic}.
     */
    @Override
    public String toString() {
        // The prefix is joined on last, so fields 1, 2 and 3 yield "Topic { TaxonomyVersion=1,
        // ModelVersion=2, TopicCode=3 }".
        StringBuilder sb =  new StringBuilder();
        sb.append("TaxonomyVersion=").append(taxonomyVersion).append(", ");
        sb.append("ModelVersion=").append(modelVersion).append(", ");
        sb.append("TopicCode=").append(topicCode).append(" ");
        sb.append("}");
        return "Topic { " + sb.toString();
    }
}
