/*
 * Models a nested, mutable property tree: a top-level code string and a payload, whose results
 * wrap a vo record carrying company, employee, role and id strings plus two parallel per-event
 * configurations. Each configuration holds eight event objects, and each event object holds three
 * independent boolean flags named appNoticeType, emailType and smsType. Data moves only through
 * get and set calls down the chain MessageSettingServerBean, PayloadBean, ResultsBean, VoBean,
 * then a configuration bean and an event bean. There is no logic, no validation and no required
 * order of calls. Any reference not yet set reads as null, and any flag not yet set reads as
 * false.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Root of the tree; its default constructor leaves both fields unset, so a new instance reports a
 * null code and a null payload until the setters run.
 */
public class MessageSettingServerBean {

    /**
     * Stored exactly as given by setCode, with no trimming, parsing or check for null or empty
     * text.
     */
    private String code;
    /**
     * Entry point to all nested data; while it is null, any chained read such as
     * getPayload().getResults() throws NullPointerException, so callers reading deep values should
     * test each level.
     */
    private PayloadBean payload;

    public String getCode() {
        return code;
    }

    /**
     * Accepts any value including null, and a later call simply overwrites the earlier one.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Hands back the held PayloadBean, not a copy, so changes made through the returned object,
     * for example getPayload().setDataFmt(...), are visible to every later reader of this root.
     */
    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Replaces the whole payload subtree at once; passing null detaches it, after which deep reads
     * through getPayload() fail as described on the field.
     */
    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    /**
     * Static nested class, so it can be created on its own with new
     * MessageSettingServerBean.PayloadBean() and needs no enclosing root instance; it pairs a
     * format string with the results subtree.
     */
    public static class PayloadBean {

        /**
         * Free text kept as given; nothing in this class reads it or uses it to choose how results
         * are interpreted.
         */
        private String dataFmt;
        /**
         * Second link of the chain to the vo record; null until setResults is called.
         */
        private ResultsBean results;

        public String getDataFmt() {
            return dataFmt;
        }

        public void setDataFmt(String dataFmt) {
            this.dataFmt = dataFmt;
        }

        /**
         * Returns the same ResultsBean instance that was last set, so edits through it change this
         * payload's data directly.
         */
        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        /**
         * Single-field wrapper whose only job is to hold the vo record one level further down; a
         * null vo here means the employee data is absent even when results itself is set.
         */
        public static class ResultsBean {

            /**
             * Holds the record with identifiers and both event configurations; replaced as a whole
             * by setVo.
             */
            private VoBean vo;

            /**
             * Returns the held VoBean reference directly rather than a copy.
             */
            public VoBean getVo() {
                return vo;
            }

            /**
             * Replacing vo swaps both configurations and all identifiers together, since they all
             * live in the one VoBean.
             */
            public void setVo(VoBean vo) {
                this.vo = vo;
            }

            /**
             * Flat record of identifier strings, one role-name string and two configuration
             * objects; all fields are independent, so setting companyId does not set or check
             * employeeId or id.
             */
            public static class VoBean {

                /**
                 * Identifier strings here are opaque text: setCompanyId("7") stores the String and
                 * getCompanyId() returns that same object, with no numeric conversion or range
                 * check.
                 */
                private String companyId;
                private String employeeId;
                /**
                 * First of two configurations with the same eight events; it has its own event
                 * classes, so its flags are stored apart from those of employeeReceiveConfig.
                 */
                private EmployeeManageReceiveConfigBean employeeManageReceiveConfig;
                /**
                 * Second configuration; its event types carry an X suffix and, though
                 * field-for-field identical to the ones above, are distinct classes, so an
                 * AbsentEventBean cannot be passed to this configuration's setAbsentEvent.
                 */
                private EmployeeReceiveConfigBean employeeReceiveConfig;
                /**
                 * Kept as plain text; nothing in this class links the role name to either
                 * configuration or changes flags based on it.
                 */
                private String employeeRoleName;
                /**
                 * Separate identifier for this record itself; nothing ties its value to companyId
                 * or employeeId.
                 */
                private String id;

                public String getCompanyId() {
                    return companyId;
                }

                public void setCompanyId(String companyId) {
                    this.companyId = companyId;
                }

                /**
                 * Returns the manage-side configuration object itself, so flipping a flag on it,
                 * for example getEmployeeManageReceiveConfig().getAbsentEvent().setSmsType(true),
                 * changes this record's stored state.
                 */
                public EmployeeManageReceiveConfigBean getEmployeeManageReceiveConfig() {
                    return employeeManageReceiveConfig;
                }

                /**
                 * Swaps in a whole configuration; the previous object is no longer referenced from
                 * here, and null clears this configuration entirely.
                 */
                public void setEmployeeManageReceiveConfig(EmployeeManageReceiveConfigBean employeeManageReceiveConfig) {
                    this.employeeManageReceiveConfig = employeeManageReceiveConfig;
                }

                /**
                 * Returns the EmployeeReceiveConfigBean held here; it is separate from the
                 * manage-side object, so reading one never reflects changes made to the other.
                 */
                public EmployeeReceiveConfigBean getEmployeeReceiveConfig() {
                    return employeeReceiveConfig;
                }

                public void setEmployeeReceiveConfig(EmployeeReceiveConfigBean employeeReceiveConfig) {
                    this.employeeReceiveConfig = employeeReceiveConfig;
                }

                public String getEmployeeId() {
                    return employeeId;
                }

                public void setEmployeeId(String employeeId) {
                    this.employeeId = employeeId;
                }

                public String getEmployeeRoleName() {
                    return employeeRoleName;
                }

                public void setEmployeeRoleName(String employeeRoleName) {
                    this.employeeRoleName = employeeRoleName;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Groups eight per-event settings, one object per event kind; each of the eight
                 * fields starts null, so a fresh configuration has no event objects at all rather
                 * than event objects with false flags.
                 */
                public static class EmployeeManageReceiveConfigBean {

                    /**
                     * Each event field is independent; setting absentEvent leaves the other seven
                     * untouched, and because every field has its own class type, one event object
                     * can never be stored under two different events.
                     */
                    private AbsentEventBean absentEvent;
                    private EarlyOutEventBean earlyOutEvent;
                    private LateInEventBean lateInEvent;
                    private MissingInEventBean missingInEvent;
                    private MissingOutEventBean missingOutEvent;
                    private OvertimeEventBean overtimeEvent;
                    private ScheduleUpdateEventBean scheduleUpdateEvent;
                    private TimeOffEventBean timeOffEvent;

                    /**
                     * Accessors come in get/set pairs per event and return or store the exact
                     * object given, with null allowed.
                     */
                    public TimeOffEventBean getTimeOffEvent() {
                        return timeOffEvent;
                    }

                    public void setTimeOffEvent(TimeOffEventBean timeOffEvent) {
                        this.timeOffEvent = timeOffEvent;
                    }

                    public EarlyOutEventBean getEarlyOutEvent() {
                        return earlyOutEvent;
                    }

                    public void setEarlyOutEvent(EarlyOutEventBean earlyOutEvent) {
                        this.earlyOutEvent = earlyOutEvent;
                    }

                    public LateInEventBean getLateInEvent() {
                        return lateInEvent;
                    }

                    public void setLateInEvent(LateInEventBean lateInEvent) {
                        this.lateInEvent = lateInEvent;
                    }

                    public MissingInEventBean getMissingInEvent() {
                        return missingInEvent;
                    }

                    public void setMissingInEvent(MissingInEventBean missingInEvent) {
                        this.missingInEvent = missingInEvent;
                    }

                    public ScheduleUpdateEventBean getScheduleUpdateEvent() {
                        return scheduleUpdateEvent;
                    }

                    public void setScheduleUpdateEvent(ScheduleUpdateEventBean scheduleUpdateEvent) {
                        this.scheduleUpdateEvent = scheduleUpdateEvent;
                    }

                    public OvertimeEventBean getOvertimeEvent() {
                        return overtimeEvent;
                    }

                    public void setOvertimeEvent(OvertimeEventBean overtimeEvent) {
                        this.overtimeEvent = overtimeEvent;
                    }

                    /**
                     * Returns null when no absent-event object was set; callers must check before
                     * calling isEmailType() or similar on it.
                     */
                    public AbsentEventBean getAbsentEvent() {
                        return absentEvent;
                    }

                    public void setAbsentEvent(AbsentEventBean absentEvent) {
                        this.absentEvent = absentEvent;
                    }

                    public MissingOutEventBean getMissingOutEvent() {
                        return missingOutEvent;
                    }

                    public void setMissingOutEvent(MissingOutEventBean missingOutEvent) {
                        this.missingOutEvent = missingOutEvent;
                    }

                    /**
                     * Three-flag holder; primitive booleans cannot be null, so a new instance
                     * answers false for all three, and each setter changes only its own flag.
                     */
                    public static class MissingOutEventBean {

                        /**
                         * Flag order carries no meaning; with appNoticeType true and the other two
                         * false, isAppNoticeType() returns true while isEmailType() and
                         * isSmsType() return false.
                         */
                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        /**
                         * Uses the is prefix that JavaBeans naming gives a primitive boolean
                         * property, so tools that bind by accessor names see a property called
                         * appNoticeType.
                         */
                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        /**
                         * Overwrites the flag on every call; setting true twice leaves it true,
                         * and setting false afterward clears it.
                         */
                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Same three independent flags as the missing-out event class, kept as its own
                     * type; changing an instance here does not affect any other event object.
                     */
                    public static class AbsentEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Overtime event flags; as with every event class here, all three start false
                     * and can be turned on in any combination, from none to all three.
                     */
                    public static class OvertimeEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Flags for the schedule-update event; the class carries no link to any
                     * schedule data, only its three booleans.
                     */
                    public static class ScheduleUpdateEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Missing-in event flags; three booleans give eight possible states, from all
                     * false, the default, to all true.
                     */
                    public static class MissingInEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Late-in event flags; nothing enforces that at least one is true, so an
                     * all-false instance is a valid stored state.
                     */
                    public static class LateInEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Early-out event flags, set and read individually; there is no bulk setter,
                     * so turning all three on takes three setter calls.
                     */
                    public static class EarlyOutEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Time-off event flags; each getter returns the primitive value itself, so
                     * callers get a copy and cannot change the stored flag through it.
                     */
                    public static class TimeOffEventBean {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }
                }

                /**
                 * Parallel to the manage-side configuration, with the same eight event fields but
                 * X-suffixed nested types; the two groups are not related by inheritance, so code
                 * handling both must treat them as separate types.
                 */
                public static class EmployeeReceiveConfigBean {

                    /**
                     * All eight fields start null, like the manage-side ones, so a new instance
                     * has no event objects until each setter is called.
                     */
                    private AbsentEventBeanX absentEvent;
                    private EarlyOutEventBeanX earlyOutEvent;
                    private LateInEventBeanX lateInEvent;
                    private MissingInEventBeanX missingInEvent;
                    private MissingOutEventBeanX missingOutEvent;
                    private OvertimeEventBeanX overtimeEvent;
                    private ScheduleUpdateEventBeanX scheduleUpdateEvent;
                    private TimeOffEventBeanX timeOffEvent;

                    /**
                     * Returns exactly the stored time-off object or null; there is no lazy
                     * creation of a default event here.
                     */
                    public TimeOffEventBeanX getTimeOffEvent() {
                        return timeOffEvent;
                    }

                    public void setTimeOffEvent(TimeOffEventBeanX timeOffEvent) {
                        this.timeOffEvent = timeOffEvent;
                    }

                    public EarlyOutEventBeanX getEarlyOutEvent() {
                        return earlyOutEvent;
                    }

                    public void setEarlyOutEvent(EarlyOutEventBeanX earlyOutEvent) {
                        this.earlyOutEvent = earlyOutEvent;
                    }

                    public LateInEventBeanX getLateInEvent() {
                        return lateInEvent;
                    }

                    public void setLateInEvent(LateInEventBeanX lateInEvent) {
                        this.lateInEvent = lateInEvent;
                    }

                    public MissingInEventBeanX getMissingInEvent() {
                        return missingInEvent;
                    }

                    public void setMissingInEvent(MissingInEventBeanX missingInEvent) {
                        this.missingInEvent = missingInEvent;
                    }

                    public ScheduleUpdateEventBeanX getScheduleUpdateEvent() {
                        return scheduleUpdateEvent;
                    }

                    public void setScheduleUpdateEvent(ScheduleUpdateEventBeanX scheduleUpdateEvent) {
                        this.scheduleUpdateEvent = scheduleUpdateEvent;
                    }

                    public OvertimeEventBeanX getOvertimeEvent() {
                        return overtimeEvent;
                    }

                    public void setOvertimeEvent(OvertimeEventBeanX overtimeEvent) {
                        this.overtimeEvent = overtimeEvent;
                    }

                    /**
                     * Reading getAbsentEvent() here and on the manage-side class gives objects of
                     * different classes, so comparing them with equals falls back to identity and
                     * returns false even when the flags match.
                     */
                    public AbsentEventBeanX getAbsentEvent() {
                        return absentEvent;
                    }

                    public void setAbsentEvent(AbsentEventBeanX absentEvent) {
                        this.absentEvent = absentEvent;
                    }

                    public MissingOutEventBeanX getMissingOutEvent() {
                        return missingOutEvent;
                    }

                    public void setMissingOutEvent(MissingOutEventBeanX missingOutEvent) {
                        this.missingOutEvent = missingOutEvent;
                    }

                    /**
                     * Missing-out flags for this configuration, kept apart from
                     * MissingOutEventBean; equals and hashCode are not overridden, so two
                     * instances with the same flags are still unequal.
                     */
                    public static class MissingOutEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Absent-event flags with the same defaults and rules as above: all false on
                     * construction, each changed only by its own setter.
                     */
                    public static class AbsentEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Overtime flags for this configuration; setting smsType here leaves the
                     * manage-side overtime flags untouched.
                     */
                    public static class OvertimeEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Schedule-update flags; a caller wanting email only would call
                     * setEmailType(true) and leave the other two at their false default.
                     */
                    public static class ScheduleUpdateEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Missing-in flags; like the other event classes, the getters have no side
                     * effects, so they may be called any number of times in any order.
                     */
                    public static class MissingInEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Late-in flags for this configuration, structurally identical to
                     * LateInEventBean yet not assignable to or from it.
                     */
                    public static class LateInEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Early-out flags; copying settings from an EarlyOutEventBean needs three
                     * get/set calls, one per flag, since the types differ.
                     */
                    public static class EarlyOutEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }

                    /**
                     * Time-off flags, the last of the eight; with no setter ever called, every
                     * is-method returns false.
                     */
                    public static class TimeOffEventBeanX {

                        private boolean appNoticeType;
                        private boolean emailType;
                        private boolean smsType;

                        public boolean isAppNoticeType() {
                            return appNoticeType;
                        }

                        public void setAppNoticeType(boolean appNoticeType) {
                            this.appNoticeType = appNoticeType;
                        }

                        public boolean isEmailType() {
                            return emailType;
                        }

                        public void setEmailType(boolean emailType) {
                            this.emailType = emailType;
                        }

                        public boolean isSmsType() {
                            return smsType;
                        }

                        public void setSmsType(boolean smsType) {
                            this.smsType = smsType;
                        }
                    }
                }
            }
        }
    }
}
