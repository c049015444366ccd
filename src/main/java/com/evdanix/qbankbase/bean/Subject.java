package com.evdanix.qbankbase.bean;

/** A subject of the sku. */
public class Subject {

    private int subjectCode;
    private String subjectName;
    private java.util.List<Module> modules;

    public int getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public java.util.List<Module> getModules() {
        return modules;
    }

    /** A module of the subject (chapters, real papers...), and whether it is a VIP one. */
    public static class Module {
        private int moduleId;
        private String moduleName;
        private boolean vipModule;

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public boolean isVipModule() {
            return vipModule;
        }
    }
}
