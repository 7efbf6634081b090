/*
 * A serializable record of one storage measurement. It holds a label, optional size and path
 * strings, and a byte total that the StatisticsReporter calculators fill in. Its only logic is
 * toString, which prints all four fields.
 */
package com.velvatra.android.amumu.cache2.statistics;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class StatisticContentBean implements Serializable {
    public String size; // 统计的文件大小
    public String path; // 统计的文件路径
    /**
     * Starts at 0 on a new bean. calculateBusinessSize and calculateTotalSize add the length of
     * each existing directory to it.
     */
    public long releaseFileSize;  //统计出的占用大小（字节）
    public String businessName; //业务方名称

    public StatisticContentBean(){

    }

    public StatisticContentBean(String businessName, String size, String path) {
        this.size = size;
        this.path = path;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(24179);
        final StringBuilder sb = new StringBuilder("StatisticContentBean{");
        sb.append("size='").append(size).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append(", releaseFileSize=").append(releaseFileSize);
        sb.append(", businessName='").append(businessName).append('\'');
        sb.append('}');
        String s = sb.toString();
        AppMethodBeat.o(24179);
        return s;
    }
}
