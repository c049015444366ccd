<html><head><meta charset="utf-8"><title>隐私声明</title></head><body><h3>隐私声明</h3>
<p>示例学堂只为登录、学习记录和消息推送使用您提供的邮箱、昵称和学习进度，不向第三方提供。</p>
<p>您可以在个人中心修改资料或注销账号。</p>
</body></html>
