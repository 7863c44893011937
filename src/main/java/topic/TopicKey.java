/*
 * Immutable value key made of two long version numbers and an int topic code. equals compares all
 * three fields and hashCode mixes the same three, so equal keys hash alike and the class can serve
 * as a key in hash maps and sets.
 */
package topic;

public final class TopicKey {
    public final long taxonomyVersion;
    public final long modelVersion;
    public final int topicCode;

    public TopicKey(long taxonomyVersion,
                    long modelVersion, int topicCode) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    public final long getModelVersion() { return modelVersion; }
    public final long getTaxonomyVersion() { return taxonomyVersion; }
    public final int getTopicCode() { return topicCode; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TopicKey)) return false;
        TopicKey o = (TopicKey) other;
        return
                taxonomyVersion == o.taxonomyVersion &&
                        modelVersion == o.modelVersion &&
                        topicCode == o.topicCode;
    }

    @Override
    public int hashCode() {
        // Fields are mixed with multiplier 31. For versions 1 and 2 and code 3 this gives 1, then
        // 31*1+2=33, then 31*33+3=1026.
        int result = Long.hashCode(taxonomyVersion);
        result = 31 * result + Long.hashCode(modelVersion);
        result = 31 * result + Integer.hashCode(topicCode);
        return result;
    }

    @Override
    public String toString() {
        String s = "TaxonomyVersion=" + taxonomyVersion +
                ", ModelVersion=" + modelVersion +
                ", TopicCode=" + topicCode + " }";
        // For those values the result is "Topic { TaxonomyVersion=1, ModelVersion=2, TopicCode=3
        // }".
        return "Topic { " + s;
    }
}
