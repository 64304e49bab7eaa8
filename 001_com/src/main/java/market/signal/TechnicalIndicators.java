package market.signal;



import com.lanlenix.utils.Logger;
/**
 * 技术指标计算算法
 * <p>
 * 输出数组中不足周期的部分以0填充在数组末尾。
 */
public class TechnicalIndicators {

    /**
     * 计算趋向指标(DMI)
     *
     * @param N    周期
     * @param M    ADX 平均周期
     * @param H    最高
     * @param L    最低
     * @param O    不参与计算
     * @param C    收盘（取前一周期收盘计算真实波幅）
     * @param PDI  上升方向线(+DI)
     * @param MDI  下降方向线(-DI)
     * @param ADX  ADX
     * @param ADXR ADXR
     */
    public static void smoothedStochastic(int N, int M, double[] H, double[] L, double[] O, double[] C, double[] PDI, double[] MDI, double[] ADX, double[] ADXR) {
        // Outputs are allocated by the caller. A null array, or any array shorter than H, makes
        // the method return without writing anything.
        if (H == null || C == null || L == null || O == null || PDI == null || MDI == null || ADX == null || ADXR == null) return;
        int len = H.length;
        if (L.length < len || O.length < len || C.length < len || PDI.length < len || MDI.length < len || ADX.length < len || ADXR.length < len)
            return;

        // 0 means no DI has been written yet. It works as a marker because the loop starts at 1,
        // so the first DI bar is never index 0.
        int previousIndex = 0;    // 首次输出 DI 时的索引
        int kSkip = 0;            // DI 的偏移
        int dSkip = 0;            // ADX 的偏移
        int jSkip = 0;            // ADXR 的偏移
        PDI[0] = 0;
        MDI[0] = 0;
        ADX[0] = 0;
        ADXR[0] = 0;
        double sumUp = 0;         // N周期上升动向之和
        double sumDown = 0;       // N周期下降动向之和
        double sumTr = 0;         // N周期真实波幅之和
        double sumDx = 0;         // M周期 DX 之和

        // Each output is shifted left by its warm-up length, and the warm-up slots are zeroed from
        // the end backwards. With N = 14, the DI for bar 14 lands in PDI[0] and slots len-2 down
        // to len-14 hold 0.
        for (int i = 1; i < len; i++) {
            double U = H[i] - H[i - 1];          // 上升动向
            if (U <= 0) U = 0;
            double DI = L[i - 1] - L[i];          // 下降动向
            if (DI <= 0) DI = 0;
            // Only the larger of the two movements is kept, and on a tie both are dropped. The
            // removal step below repeats this rule exactly; if the two differ, the running sums
            // drift.
            if (U > DI) DI = 0;
            else if (U < DI) U = 0;
            else {
                U = DI = 0;
            }
            // 真实波幅
            double AI = Math.max(Math.abs(H[i] - L[i]), Math.max(Math.abs(H[i] - C[i - 1]), Math.abs(L[i] - C[i - 1])));
            sumUp += U;
            sumDown += DI;
            sumTr += AI;

            // During warm-up the sums hold fewer than N bars. continue also skips the removal
            // step, so after bar N-1 the sums cover bars 1..N-1 and bar N completes the window.
            if (i < N) {
                kSkip = i + 1;
                PDI[len - kSkip] = 0;
                MDI[len - kSkip] = 0;
                continue;
            }

            if (previousIndex == 0) {
                previousIndex = i;
            }

            int k = i - kSkip;
            // The division by N cancels between numerator and atr, so PDI equals sumUp / sumTr *
            // 100.
            double atr = sumTr / N;
            PDI[k] = atr == 0 ? 0 : sumUp / N / atr * 100.0;
            MDI[k] = atr == 0 ? 0 : sumDown / N / atr * 100.0;
            // DX values are added in the same order as k, so the DX at adxIndex is the oldest one
            // in the window when it is subtracted below.
            sumDx += (PDI[k] + MDI[k]) == 0 ? 0 : Math.abs(PDI[k] - MDI[k]) / (PDI[k] + MDI[k]) * 100.0;

            // The first M-1 DI values only fill the DX window. ADX[0] is written at bar
            // previousIndex + M - 1 and averages the DX of DI indices 0..M-1.
            if (i - previousIndex < M - 1) {
                dSkip = i + 1;
                ADX[len - dSkip] = 0;
                ADXR[len - dSkip] = 0;
            } else {
                int adxIndex = i - dSkip;
                ADX[adxIndex] = sumDx / M;
                if (adxIndex >= M) {
                    ADXR[i - jSkip] = (ADX[adxIndex] + ADX[adxIndex - M]) / 2.0;
                } else {
                    jSkip = i + 1;
                    ADXR[len - jSkip] = 0;
                }
                // The DX is not stored but recomputed from PDI/MDI, so this must use the same
                // formula as the addition above.
                sumDx -= (PDI[adxIndex] + MDI[adxIndex]) == 0 ? 0 : Math.abs(PDI[adxIndex] - MDI[adxIndex]) / (PDI[adxIndex] + MDI[adxIndex]) * 100.0;
            }

            // 移出窗口最前一个周期的动向和真实波幅
            int first = i - N + 1;
            // Here i >= N, so first >= 1 and first - 1 stays in range. At i = N this removes bar
            // 1, the oldest movement in the window.
            double firstUp = H[first] - H[first - 1];
            if (firstUp <= 0) firstUp = 0;
            double firstDown = L[first - 1] - L[first];
            if (firstDown <= 0) firstDown = 0;
            if (firstUp > firstDown) firstDown = 0;
            else if (firstUp < firstDown) firstUp = 0;
            else {
                firstUp = firstDown = 0;
            }
            double firstTr = Math.max(Math.abs(H[first] - L[first]), Math.max(Math.abs(H[first] - C[first - 1]), Math.abs(L[first] - C[first - 1])));
            sumUp -= firstUp;
            sumDown -= firstDown;
            sumTr -= firstTr;
        }
    }

    /**
     * ATR 平均真实波幅（Average True Range 缩写ATR）
     * 真实波幅 = max(H - L, |H - 前收盘|, |L - 前收盘|)
     * ATR 为 N 周期真实波幅的简单平均。
     *
     * @param N   周期
     * @param H   最高
     * @param C   收盘
     * @param L   最低
     * @param C10 输出真实波幅
     * @param AT  输出ATR
     */
    public static void averageTrueRange(int N, double[] H, double[] C, double[] L, double[] C10, double[] AT) {
        // The length is taken from C. H and L are indexed up to len - 1 and must be at least as
        // long.
        if (C == null || H == null || L == null || C10 == null || AT == null) return;
        int len = C.length;

        if (C10.length < len || AT.length < len) return;
        int i = 0;
        int e = 0;
        double h2l = 0;       // 全距
        double h2lBef = 0;    // 窗口内真实波幅之和

        for (i = 1; i < len; i++) {
            h2l = Math.abs(H[i] - L[i]);        // 差

            // C10 is shifted by one: C10[i - 1] is the true range of bar i, because bar 0 has no
            // previous close. C10 therefore holds len - 1 values, and its last slot is zeroed
            // below.
            C10[i - 1] = Math.max(h2l, Math.max(Math.abs(H[i] - C[i - 1]), Math.abs(L[i] - C[i - 1])));

            h2lBef += C10[i - 1];

            // This fires once the window holds N ranges. With N = 3, AT[0] is written at i = 3 as
            // the mean of C10[0..2], and then the oldest range leaves the sum.
            if ((i - 1) - e == N - 1) {
                AT[e] = h2lBef / N;
                h2lBef -= C10[e];           // 移出最早的真实波幅
                e++;
            }
        }
        if (len > 0) C10[len - 1] = 0;
        // AT gets len - N averages, followed by zeros to the end.
        while (e < len) {
            AT[e] = 0;
            e++;
        }
    }

    /**
     * MADev 移动平均数偏差率 (Moving Average Deviation，缩写MADEV)
     * 乖离率（乖离率）的计算公式：
     * 乖离率=（现时价格－移动平均价）÷移动平均价×100%
     *
     * @param s           短周期
     * @param m           中周期
     * @param b           长周期
     * @param c           收盘
     * @param output1     短周期乖离率
     * @param output2     中周期乖离率
     * @param output3     长周期乖离率
     */
    public static void maDeviation(int s, int m, int b, double[] c, double[] output1, double[] output2, double[] output3) {
        if (c == null || output1 == null || output2 == null || output3 == null) return;

        int i = 0;
        int e = 0;        // output1 的偏移
        int ii = 0;
        int iii = 0;
        double sumI = 0;      // 总数s
        double sumII = 0;      // 总数m
        double sumIII = 0;    // 总数b
        int len = c.length;

        if (output1.length < len || output2.length < len || output3.length < c.length)
            return;

        // Three independent windows share one loop, and each output starts at index 0 once its
        // window is full. For example, s = 5 and len = 10 give values in output1[0..5] and zeros
        // in output1[6..9].
        for (; i < len; i++) {
            sumI += c[i];      // s
            sumII += c[i];      // m
            sumIII += c[i];    // b
            if (i < s - 1) {
                e = i + 1;
                output1[len - e] = 0;
            } else {
                // This is the percentage distance of the close from its s-period mean. The oldest
                // close then leaves the window.
                output1[i - e] = (c[i] - (sumI / s)) / (sumI / s) * 100;
                sumI -= c[i - s + 1];        // 从 s
            }

            if (i < m - 1) {
                ii = i + 1;
                output2[len - ii] = 0;
            } else {
                output2[i - ii] = (c[i] - (sumII / m)) / (sumII / m) * 100;
                sumII -= c[i - m + 1];        // 从 m
            }

            if (i < b - 1) {
                iii = i + 1;
                output3[len - iii] = 0;
            } else {
                output3[i - iii] = (c[i] - (sumIII / b)) / (sumIII / b) * 100;
                sumIII -= c[i - b + 1];        // 从 b
            }
        }
    }

    /**
     * KDJ随机指标(Stochastics，缩写KDJ)
     * 先计算当日未成熟随机值：
     * RSV = (C - N日内最低价) / (N日内最高价 - N日内最低价) * 100
     * 前N天 K、D 取50；N日内最高价等于最低价时 K、D 取0。
     * <p>
     * 当日K值 = 前日K * 2 / M1 + 当日RSV / M1
     * <p>
     * 当日D值 = 前日D * 2 / M2 + 当日K值 / M2
     *
     * 当日J值 = 3K－2D
     *
     * @param N          周期
     * @param M1         K 的平滑因子
     * @param M2         D 的平滑因子
     * @param H          最高
     * @param C          收盘
     * @param L          最低
     * @param K          K值
     * @param D          D值
     * @param J          J值
     */
    public static void stochasticKd(int N, int M1, int M2, double[] H, double[] C, double[] L, double[] K, double[] D, double[] J) {
        if (C == null || H == null || L == null || K == null || D == null) return;

        int len = C.length;

        if (K.length < len || D.length < len || J.length < len) return;

        int maxIndex = 0;
        int minIndex = 0;

        for (int i = 0; i < len; i++) {
            // Unlike the other methods here, K, D and J stay aligned with the input index. The
            // first N bars hold 50 rather than trailing zeros.
            if (i < N) {
                K[i] = 50;
                D[i] = 50;     // 初始值为50
            } else {
                maxIndex = i;
                minIndex = i;

                // 前N周期的最高价和最低价
                for (int x = i; i - x < N; x--) {
                    maxIndex = (H[x] > H[maxIndex]) ? x : maxIndex;
                    minIndex = (L[x] < L[minIndex]) ? x : minIndex;
                }

                if (H[maxIndex] != L[minIndex]) {
                    K[i] = ((C[i] - L[minIndex]) / (H[maxIndex] - L[minIndex])) * 100;

                    // At this point K[i] holds the raw RSV. With M1 = 3, previous K 50 and RSV 80:
                    // 50*2/3 + 80/3 = 60.
                    K[i] = K[i - 1] * 2 / M1 + K[i] * 1 / M1; // 计算出K值
                    D[i] = D[i - 1] * 2 / M2 + K[i] * 1 / M2; // 计算出D值
                } else {
                    // A flat window sets both to 0, and the next bar smooths from 0.
                    K[i] = D[i] = 0;
                }
            }
            // J is not clamped, so it can go below 0 or above 100.
            J[i] = K[i] * 3 - D[i] * 2; // 计算出J值
        }

    }

    /**
     * 计算动量指标
     * MTM(N)=C-REF(C,N)
     *
     * @param N       周期
     * @param M       平均周期
     * @param C       收盘
     * @param MTM     动量(MTM)
     * @param MDM     MTM的M周期均线
     */
    public static void momentumAverage(int N, int M, double[] C, double[] MTM, double[] MDM) {
        if (C == null || MTM == null || MDM == null) return;

        int len = C.length;
        // Returns without writing when N exceeds the length of C.
        if (MTM.length < len || MDM.length < len || N > len) return;

        int i = 0;
        int e = 0;     // 均线的偏移
        int ii = M;    // 均线尚需累计的个数
        double mtmsum = 0;     // mtmsum

        for (; i < len; i++) {
            if (i < N) {
                MTM[len - (i + 1)] = MDM[len - (i + 1)] = 0;
            } else {
                // MTM[j] is the change of bar j + N over bar j, so the values start at index 0.
                MTM[i - N] = C[i] - C[i - N];
                mtmsum += MTM[i - N];

                // ii counts down the first M - 1 MTM values, which only fill the window. After
                // that, MDM[j] averages MTM[j..j+M-1], and MTM[j] is subtracted right away.
                if (ii > 1) {
                    ii--;
                    MDM[len - (e = i + 1)] = 0;
                } else {
                    MDM[i - e] = mtmsum / M;
                    mtmsum -= MTM[i - e];
                }
            }
        }
    }

    /**
     * 计算psy心理线指标
     * PSY=N日内的上涨天数/N*100
     *
     * @param N  周期
     * @param M  平均周期
     * @param C  与 O 比较，C不大于O时计为上涨
     * @param O  与 C 比较
     * @param D  PSY
     * @param MA PSY的M周期均线
     */
    public static void upRatioPercent(int N, int M, double[] C, double[] O, double[] D, double[] MA) {
        if (C == null || O == null || D == null || MA == null) return;
        int len = C.length;
        if (O.length < len || D.length < len || MA.length < len) return;

        int i = 0;
        int n1 = 0;      // N天内的上涨天数
        int m1 = 0;      // 首次输出 PSY 的索引
        int e = 0;       // PSY 的偏移
        int maSkip = 0;  // 均线的偏移
        double r = 0;          // 上涨天数占比
        double s = 0;          // 均线窗口内 PSY 之和

        while (i < len) {
            // A bar is counted when its close is not above O, as the parameter description states.
            if (C[i] <= O[i])
                n1++;

            if (i < N - 1) {
                e = i + 1;
                D[len - e] = 0;
                MA[len - e] = 0;
            } else {
                r = n1 / (N * 1.0);
                D[i - e] = r * 100;  // PSY:n日内上涨天数*100/n

                // After output, the oldest bar of the N-bar window leaves the count, so n1 always
                // describes the current window.
                if (C[i - N + 1] <= O[i - N + 1])
                    n1--;

                if (m1 == 0) {
                    m1 = i;     // 起始M周期计数
                }
                s += D[i - e];

                // MA[j] averages D[j..j+M-1], and D[j] leaves the sum once used.
                if (i - m1 >= M - 1) {
                    MA[i - maSkip] = s / M;
                    s -= D[i - maSkip];
                } else {
                    maSkip = i + 1;
                    MA[len - maSkip] = 0;
                }
            }
            i++;
        }
    }

    /**
     * ROC 变动率指标
     * ROC=(C-REF(C,N))/REF(C,N)*100
     *
     * @param N     周期
     * @param M     平均周期
     * @param C     收盘
     * @param ROC   ROC
     * @param MAROC ROC的M周期均线
     */
    public static void rateOfChangeAverage(int N, int M, double[] C, double[] ROC, double[] MAROC) {
        if (C == null || ROC == null || MAROC == null) return;

        int ca = 0;   // 首次输出 ROC 的索引
        int vs = 0;      // ROC 的偏移
        int vs1 = 0;     // 均线的偏移
        double cs = 0;   // 均线窗口内 ROC 之和
        int cd = C.length;

        if (ROC.length < cd || MAROC.length < cd) return;

        for (int i = 0; i < cd; i++) {
            if (i < N) {
                vs = i + 1;
                MAROC[cd - vs] = 0;
                ROC[cd - vs] = 0;
                continue;
            }

            double ct = C[i - N];

            // A zero reference close gives an ROC of 0 instead of a division by zero.
            if (ct != 0) ROC[i - vs] = (C[i] - ct) * 100.0 / ct;
            else ROC[i - vs] = 0;

            if (ca == 0)
                ca = i;
            cs += ROC[i - vs];

            if (i - ca >= M - 1) {
                int maIndex = i - vs1;
                MAROC[maIndex] = cs / M;

                Logger.info("  roc " + ROC[i - vs] + "   " + MAROC[maIndex] + "   " + cs);

                // MAROC[j] averages ROC[j..j+M-1], and ROC[j] is removed once used.
                cs -= ROC[maIndex];
            } else {
                vs1 = i + 1;
                MAROC[cd - vs1] = 0;
            }
        }
    }
}
